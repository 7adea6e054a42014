/*
 * Exercises the perk tabs of the main screen and the perk detail screen against the stub server.
 * Rows are read by binding every adapter position into a fresh holder, further pages are requested
 * by scrolling to the last row, and pull-to-refresh is started through the layout's private
 * listener. SPARK lists the expected spark-perk names in order, and OTHERS lists twelve other
 * perks, of which the first page shows ten plus a loading row. Server failures are forced through
 * failStatus and reset afterwards; redeeming, link perks and logged-out prompts are checked
 * through dialogs, toasts and started intents.
 */
package com.application.sparkapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.application.sparkapp.activity.MainActivity;
import com.application.sparkapp.activity.PerkDetailActivity;
import com.application.sparkapp.activity.WelcomeActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import device.Phone;

/** J17 get credits and J18 redeem perks: the perk tabs of the main screen and the perk detail. */
public class PerksTest extends JobTest {
    /**
     * Stands for a row whose view has no name field, the adapter's loading row.
     */
    private static final String LOADING = "(loading)";
    private static final List<String> SPARK = Arrays.asList("Welcome bonus", "Share Spark with a friend", "Birthday prints");
    private static final List<String> OTHERS = Arrays.asList("Kopi Corner", "Bloom Florist", "Page Turner Books", "Sunny Bakes",
            "Urban Cycles", "Frame It", "Green Grocer", "Snap Studio", "Tea Leaf", "Sole Shoes", "Play Town", "Star Cinema");

    @Test
    public void getCreditsListsTheSparkPerksPageByPageAndRefreshesToTheEmptyState() throws Exception {
        Activity main = tab(R.id.li_get_credits, true);
        RecyclerView list = main.findViewById(R.id.recyclerView);
        Phone.waitFor(() -> rows(list).equals(SPARK));

        // The next page is asked as the list's end shows: a page of spark perks past the last one.
        scrollToEnd(list);
        assertEquals(SPARK, rows(list));
        refreshFails(main, SPARK);

        // The server then lists no spark perks (its state is fresh for each test).
        server.state().perks.removeIf(perk -> perk.spark);
        pullToRefresh(main);
        Phone.waitFor(() -> main.findViewById(R.id.li_is_empty).getVisibility() == View.VISIBLE);
        // The empty view replaces the list, and the item decoration count staying at 1 shows that
        // refreshing does not stack dividers.
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(1, list.getItemDecorationCount());
    }

    @Test
    public void getCreditsTapOpensTheDetailLoggedInAndOffersAnAccountLoggedOut() throws Exception {
        Activity main = tab(R.id.li_get_credits, true);
        RecyclerView list = main.findViewById(R.id.recyclerView);
        Phone.waitFor(() -> rows(list).equals(SPARK));
        // Row 1 starts the detail with perkID "2" and isSpark 1, as strings and ints in the
        // intent.
        tapRow(list, 1);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(PerkDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("perkID"));
        assertEquals(1, detail.getIntExtra("isSpark", -1));

        // Logged out, a tap offers an account instead; its positive button goes to the welcome
        // screen and closes main.
        App.pm.setIsLogin(false);
        Activity guest = tab(R.id.li_get_credits, false);
        RecyclerView guestList = guest.findViewById(R.id.recyclerView);
        Phone.waitFor(() -> rows(guestList).equals(SPARK));
        tapRow(guestList, 0);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(guest.getString(R.string.please_create_spark), message(offer));
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.idle();
        assertEquals(WelcomeActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guest.isFinishing());
    }

    @Test
    public void redeemPerksListsTheOtherPerksWithALoadingRowEachPageOnce() throws Exception {
        Activity main = tab(R.id.li_redeem, false);
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // The first page is the first ten of OTHERS followed by the loading row, 11 rows in all.
        List<String> firstPage = new ArrayList<>(OTHERS.subList(0, 10));
        firstPage.add(LOADING);
        Phone.waitFor(() -> rows(list).equals(firstPage));
        refreshFails(main, firstPage);

        // A refresh before any scrolling starts the list over; the next page is still asked once.
        pullToRefresh(main);
        // The wait needs 11 items and a stopped indicator, so the refreshed first page is complete
        // before scrolling.
        Phone.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 11 && !refreshing(main));
        scrollToEnd(list);
        Phone.waitFor(() -> rows(list).size() >= OTHERS.size());
        // A second scroll past the end must not repeat a page: the list equals OTHERS exactly,
        // with no duplicates and no loading row left.
        scrollToEnd(list);
        assertEquals(OTHERS, rows(list));
        assertEquals(1, list.getItemDecorationCount());
    }

    @Test
    public void redeemingWithACodeMarksThePerkRedeemedAfterTheServersAnswer() throws Exception {
        Activity main = tab(R.id.li_redeem, true);
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // 11 rows: a full first page plus the loading row.
        Phone.waitFor(() -> rows(list).size() == 11);
        tapRow(list, 0);
        Activity detail = Phone.next(main);
        TextView status = detail.findViewById(R.id.tv_redeem_status);
        Phone.waitFor(() -> detail.findViewById(R.id.li_root).getVisibility() == View.VISIBLE);
        assertEquals("Redeem", status.getText().toString());
        assertEquals("Kopi Corner", text(detail, R.id.tv_name));
        assertEquals("01 January 2024 - 31 December 2099", text(detail, R.id.tv_date));
        assertEquals(View.GONE, detail.findViewById(R.id.pg).getVisibility());

        // A redeem the server fails (an HTTP error) is told, and the perk stays unredeemed.
        server.failStatus = 500;
        enterCode(detail, "50001");
        Phone.waitFor(() -> "Connection failed".equals(ShadowToast.getTextOfLatestToast()));
        server.failStatus = 0;
        assertEquals("Redeem", status.getText().toString());

        // A code the server rejects shows a "Sorry" alert rather than a toast, and it is dismissed
        // before the next attempt.
        enterCode(detail, "50009");
        Phone.waitFor(() -> "This code is not valid.".equals(message(ShadowDialog.getLatestDialog())));
        assertEquals("Sorry", text(ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle)));
        ShadowDialog.getLatestDialog().dismiss();

        enterCode(detail, "50001");
        Phone.waitFor(() -> "Redeemed".contentEquals(status.getText()));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.img_check).getVisibility());
        // Only the accepted code created a redemption on the server.
        assertEquals(1, server.state().redemptions.size());
    }

    @Test
    public void aLinkPerkShowsVisitNowAndLoggedOutRedeemWarns() throws Exception {
        Activity main = tab(R.id.li_redeem, true);
        RecyclerView list = main.findViewById(R.id.recyclerView);
        Phone.waitFor(() -> rows(list).size() == 11);
        tapRow(list, 1);
        Activity link = Phone.next(main);
        Phone.waitFor(() -> "Visit now".contentEquals(((TextView) link.findViewById(R.id.tv_redeem_status)).getText()));
        assertEquals("Bloom Florist", text(link, R.id.tv_name));

        App.pm.setIsLogin(false);
        // Perk 13 is opened directly while logged out, so pressing redeem warns and leads to the
        // welcome screen.
        Activity detail = Phone.open(new Intent(link, PerkDetailActivity.class).putExtra("perkID", "13").putExtra("isSpark", 0));
        Phone.waitFor(() -> detail.findViewById(R.id.li_root).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.li_btn_submit).performClick();
        Phone.idle();
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Please login for send redeem", message(warning));
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.idle();
        assertEquals(WelcomeActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertTrue(detail.isFinishing());

        // Back before a perk has loaded: its reply, when it comes, fills no screen.
        ActivityController<PerkDetailActivity> left;
        synchronized (server) {   // the server answers one request at a time, under its own lock
            // While the server's lock is held, the detail's request cannot be answered, so the
            // activity is backed out and destroyed before its reply exists.
            left = Robolectric.buildActivity(PerkDetailActivity.class, detail.getIntent()).setup();
            left.get().onBackPressed();
            left.pause().stop().destroy();
        }
        idleAfterHeldReplies();
        // The reply arrived after destruction and left the root hidden.
        assertEquals(View.GONE, left.get().findViewById(R.id.li_root).getVisibility());
    }

    /** The main screen, signed in (amy) or not, on the tab the user clicks. */
    private static Activity tab(int tabId, boolean signedIn) throws Exception {
        if (signedIn) {
            storeLogin("amy@example.com", "spark123");
        }
        Activity main = Phone.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(tabId).performClick();
        Phone.idle();
        return main;
    }

    /** The rows as the adapter shows them: each perk's name, or LOADING for the loading row. */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        // A holder is created for each position instead of reading the visible children, so rows
        // off-screen count too; with no adapter yet the list is empty.
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            TextView name = holder.itemView.findViewById(R.id.tv_name);
            rows.add(name == null ? LOADING : name.getText().toString());
        }
        return rows;
    }

    /** Scrolls to the last row and lets any page it asks for arrive. */
    private static void scrollToEnd(RecyclerView list) throws InterruptedException {
        // Only valid once the adapter is set, since the adapter's item count is read.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle();
    }

    /** Runs the main looper for a while, for replies that are not awaited by a condition. */
    private static void settle() throws InterruptedException {
        // 50 rounds of 20 ms of looper time plus 20 ms of real sleep, about a second of each, let
        // background replies post and run.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    private static void tapRow(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Phone.idle();
    }

    /** The user's pull: SwipeRefreshLayout hands it to its listener. */
    private static void pullToRefresh(Activity main) throws Exception {
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipeContainer);
        // setRefreshing only shows the indicator and does not call the listener, so the private
        // mListener is read by reflection and called as a real pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** A refresh the server fails (an HTTP error): the indicator stops, the failure is told, the rows stay. */
    private static void refreshFails(Activity main, List<String> shown) throws Exception {
        // failStatus is reset only after the indicator stops, so the failing request is the
        // refresh itself.
        server.failStatus = 500;
        pullToRefresh(main);
        Phone.waitFor(() -> !refreshing(main));
        server.failStatus = 0;
        assertEquals("Connection failed", ShadowToast.getTextOfLatestToast());
        assertEquals(shown, rows(main.findViewById(R.id.recyclerView)));
    }

    private static boolean refreshing(Activity main) {
        return ((SwipeRefreshLayout) main.findViewById(R.id.swipeContainer)).isRefreshing();
    }

    /** Redeem, then the code typed into the dialog and confirmed. */
    private static void enterCode(Activity detail, String code) {
        // The code goes into the dialog's field before its button is clicked; each call opens a
        // new dialog.
        detail.findViewById(R.id.li_btn_submit).performClick();
        Phone.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_code)).setText(code);
        dialog.findViewById(R.id.re_btn).performClick();
        Phone.idle();
    }

    private static String text(View view) {
        // A view that is not a TextView, or a null one, gives null rather than throwing.
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }

    private static String message(android.app.Dialog dialog) {
        // Null-safe, so polls can call it before any dialog exists.
        return dialog == null ? null : text(dialog.findViewById(android.R.id.message));
    }
}
