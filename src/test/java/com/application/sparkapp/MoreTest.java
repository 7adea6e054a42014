/*
 * Tests of the More tab and the screens it opens: profile, address, change password, contact us,
 * FAQ, and log out. moreTab stores a login, launches through to MainActivity and taps More, and
 * row then taps one row and returns the screen that row started. Each test checks both the screen
 * and the server's state, through amy() or server.state(), to see what was sent and what the
 * screen refused. dialog and shown report only what is visible at the moment, so they are polled
 * with Phone.waitFor wherever a server reply is awaited.
 */
package com.application.sparkapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.application.sparkapp.Api.Api;
import com.application.sparkapp.activity.FAQActivity;
import com.application.sparkapp.activity.MainActivity;
import com.application.sparkapp.activity.WelcomeActivity;
import com.application.sparkapp.activity.more.AddressActivity;
import com.application.sparkapp.activity.more.ChangePasswordActivity;
import com.application.sparkapp.activity.more.ContactUsActivity;
import com.application.sparkapp.activity.more.ProfileActivity;
import com.application.sparkapp.adapter.FAQExpandableAdapter;
import com.application.sparkapp.fragment.MoreFragment;
import com.application.sparkapp.fragment.PrintNowFragment;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import device.Phone;
import stubserver.State;

/** J19 More tab and log out, J21 address, J22 change password, J23 contact us, J24 FAQ. */
public class MoreTest extends JobTest {

    static MainActivity moreTab() throws Exception {
        storeLogin("amy@example.com", "spark123");
        // With a login stored, launch goes on from the first screen to MainActivity.
        MainActivity main = (MainActivity) Phone.next(Phone.launch());
        tap(main, R.id.li_more);
        return main;
    }

    /** Opens the More tab's row and the screen it starts. */
    static Activity row(int id) throws Exception {
        MainActivity main = moreTab();
        tap(main, id);
        // Phone.next gives the screen that the row's tap started.
        return Phone.next(main);
    }

    static boolean shown(Activity activity, int id) {
        // Only VISIBLE counts, so INVISIBLE and GONE both read as hidden.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The message of the dialog showing now, or null. */
    static String dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog still returns a dialog after it is dismissed, so isShowing filters out
        // closed ones; a dialog without a standard message view also yields null.
        if (dialog == null || !dialog.isShowing()) return null;
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    static State.User amy() {
        // The server's record for the signed-in user, read at call time, so it reflects writes the
        // screens made earlier.
        return server.state().user("amy@example.com");
    }

    private static Fragment tab(AppCompatActivity activity) {
        // Also used on FAQActivity, whose tabs are fragments in the same container id.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void moreTabHighlightsOpensEachScreenAndBackGoesToPrintNow() throws Exception {
        MainActivity main = moreTab();
        assertTrue(tab(main) instanceof MoreFragment);
        assertTrue(main.findViewById(R.id.li_more).isSelected());
        assertFalse(main.findViewById(R.id.li_print_now).isSelected());

        int[] rows = {R.id.li_profile, R.id.li_address, R.id.li_change_password, R.id.li_contact_us, R.id.li_faq};
        Class<?>[] screens = {ProfileActivity.class, AddressActivity.class, ChangePasswordActivity.class,
                ContactUsActivity.class, FAQActivity.class};
        for (int i = 0; i < rows.length; i++) {
            tap(main, rows[i]);
            // getNextStartedActivity removes each intent it returns, so each row is checked
            // against only its own start.
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }

        // Back from More returns to Print now and moves the selection back to it.
        main.onBackPressed();
        Phone.idle();
        assertTrue(tab(main) instanceof PrintNowFragment);
        assertTrue(main.findViewById(R.id.li_print_now).isSelected());
        assertFalse(main.findViewById(R.id.li_more).isSelected());
    }

    @Test
    public void logOutEndsTheSessionAndReturnsToTheWelcomeScreen() throws Exception {
        MainActivity main = moreTab();
        // The token is saved before logging out so that it can be tried against the server
        // afterwards.
        String token = App.pm.getAccessToken();

        tap(main, R.id.li_log_out);
        // Log out waits on the server, so the test polls until MainActivity finishes.
        Phone.waitFor(main::isFinishing);

        assertFalse(App.pm.getIsLogin());
        assertNull(App.pm.getAccessToken());
        assertEquals(WelcomeActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The old token no longer fetches the user, so the session ended on the server, not only
        // on the phone.
        assertFalse(Api.getGetUserService().getUser(token).execute().body().isSuccess());
    }

    @Test
    public void addressFillsFromTheUserAndSaves() throws Exception {
        Activity address = row(R.id.li_address);
        // The fields are filled from the user's server record once that reply arrives, so the test
        // polls on the postal code.
        Phone.waitFor(() -> text(address, R.id.edt_postal_num).equals("238858"));
        assertEquals("123", text(address, R.id.edt_home));
        assertEquals("Orchard Road", text(address, R.id.edt_streed_name));
        assertEquals("#05-12", text(address, R.id.edt_unit_num));

        type(address, R.id.edt_streed_name, "Scotts Road");
        tap(address, R.id.txt_confirm);
        Phone.waitFor(() -> "Success".equals(dialog()));
        // The edited street reaches the server's record.
        assertEquals("Scotts Road", amy().addressStreetName);
    }

    @Test
    public void addressConfirmNeedsBlockStreetAndPostalAndShowsServerErrors() throws Exception {
        Activity address = row(R.id.li_address);
        Phone.waitFor(() -> text(address, R.id.edt_postal_num).equals("238858"));
        View confirm = address.findViewById(R.id.txt_confirm);
        assertTrue(confirm.isEnabled());
        // Confirm is enabled only while block, street and postal code are all non-empty; each is
        // emptied and then restored in turn, and the unit number below is optional.
        for (int field : new int[]{R.id.edt_home, R.id.edt_streed_name, R.id.edt_postal_num}) {
            String was = text(address, field);
            type(address, field, "");
            assertFalse(confirm.isEnabled());
            type(address, field, was);
            assertTrue(confirm.isEnabled());
        }
        type(address, R.id.edt_unit_num, "");
        assertTrue(confirm.isEnabled());

        // "12" passes the non-empty check, so the request is sent and the server's postal error
        // shows under that field alone, while the stored postal code stays unchanged.
        type(address, R.id.edt_postal_num, "12");
        tap(address, R.id.txt_confirm);
        Phone.waitFor(() -> shown(address, R.id.tv_er_post_num));
        assertEquals("Postal code must be 6 digits.", text(address, R.id.tv_er_post_num));
        assertFalse(shown(address, R.id.tv_er_block));
        assertEquals("238858", amy().addressPostal);
    }

    @Test
    public void changePasswordSucceedsAndTheNewPasswordSignsIn() throws Exception {
        Activity change = row(R.id.li_change_password);
        type(change, R.id.edt_current_pass, "spark123");
        type(change, R.id.edt_new_pass, "newpass1");
        type(change, R.id.edt_con_pass, "newpass1");
        tap(change, R.id.li_btn_con);

        Phone.waitFor(() -> "Success".equals(dialog()));
        // The new password is checked by signing in directly through the API.
        assertTrue(Api.userLogin().userLogin("amy@example.com", "newpass1").execute().body().isSuccess());
    }

    @Test
    public void changePasswordChecksTheConfirmationAndShowsTheServersMessages() throws Exception {
        Activity change = row(R.id.li_change_password);
        type(change, R.id.edt_current_pass, "spark123");
        type(change, R.id.edt_new_pass, "newpass1");
        // A missing or mismatched confirmation is caught on the screen itself, so the error is
        // read right after the tap without polling.
        tap(change, R.id.li_btn_con);
        assertEquals("Please enter confirm password", text(change, R.id.tv_error_con_pass));
        type(change, R.id.edt_con_pass, "newpass2");
        tap(change, R.id.li_btn_con);
        assertEquals("Password is not match", text(change, R.id.tv_error_con_pass));

        type(change, R.id.edt_current_pass, "wrong1");
        type(change, R.id.edt_con_pass, "newpass1");
        // Once the confirmation matches, its error is cleared and the wrong current password is
        // refused by the server, whose message shows under that field.
        tap(change, R.id.li_btn_con);
        assertFalse(shown(change, R.id.tv_error_con_pass));
        Phone.waitFor(() -> shown(change, R.id.tv_error_current_pass));
        assertEquals("Your current password is not correct.", text(change, R.id.tv_error_current_pass));

        type(change, R.id.edt_current_pass, "spark123");
        type(change, R.id.edt_new_pass, "abc");
        type(change, R.id.edt_con_pass, "abc");
        // "abc" is refused by the server's length rule, and the earlier current-password error is
        // cleared.
        tap(change, R.id.li_btn_con);
        Phone.waitFor(() -> shown(change, R.id.tv_error_new_pass));
        assertEquals("Password must be at least 6 characters.", text(change, R.id.tv_error_new_pass));
        assertFalse(shown(change, R.id.tv_error_current_pass));
        // Nothing the screen refused went out: the password is still the first one.
        assertEquals("spark123", amy().password);
    }

    @Test
    public void contactUsSendsTheRequestAndShowsTheReply() throws Exception {
        Activity contact = row(R.id.li_contact_us);
        ((Spinner) contact.findViewById(R.id.spn_subject)).setSelection(1);
        Phone.idle();
        assertFalse(shown(contact, R.id.edt_title));
        type(contact, R.id.edt_message, "Where is my order?");
        tap(contact, R.id.li_btn_send);

        // The server's reply shows as a dialog; the request it recorded carries the chosen
        // subject, the message and the user's id.
        Phone.waitFor(() -> dialog() != null);
        assertEquals("Thank you for contacting us. We will get back to you soon.", dialog());
        State.ContactRequest request = server.state().contactRequests.get(0);
        assertEquals("Order enquiries", request.subject);
        assertEquals("Where is my order?", request.message);
        assertEquals(amy().id, request.userId);
    }

    @Test
    public void contactUsOtherTakesATypedTitleAndNeedsTitleAndMessage() throws Exception {
        Activity contact = row(R.id.li_contact_us);
        ((Spinner) contact.findViewById(R.id.spn_subject)).setSelection(4);
        Phone.idle();
        assertTrue(shown(contact, R.id.edt_title));

        // The title is checked first, so the message error stays hidden until a title is entered.
        tap(contact, R.id.li_btn_send);
        assertEquals("Please enter data in this field.", text(contact, R.id.tv_er_title));
        assertFalse(shown(contact, R.id.tv_er_message));
        type(contact, R.id.edt_title, "Lost parcel");
        tap(contact, R.id.li_btn_send);
        assertTrue(shown(contact, R.id.tv_er_message));
        assertEquals("Please enter data in this field.", text(contact, R.id.tv_er_message));

        type(contact, R.id.edt_message, "It never came.");
        tap(contact, R.id.li_btn_send);
        Phone.waitFor(() -> dialog() != null);
        assertFalse(shown(contact, R.id.tv_er_title));
        // Only one request was recorded, so the refused taps sent nothing.
        assertEquals(1, server.state().contactRequests.size());
        assertEquals("Lost parcel", server.state().contactRequests.get(0).subject);
    }

    @Test
    public void contactUsTellsOfAFailedSendAndShowsNoReplyOnceLeft() throws Exception {
        Activity contact = row(R.id.li_contact_us);
        type(contact, R.id.edt_message, "Where is my order?");
        // With the server offline the send fails, and the screen reports it with a toast.
        server.offline = true;
        tap(contact, R.id.li_btn_send);
        Phone.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Connection failed", ShadowToast.getTextOfLatestToast());

        // Sent again, then Back before the reply: the reply finds the screen gone and shows nothing.
        server.offline = false;
        // No idle between the send and Back, so the screen is closed before its reply is handled.
        contact.findViewById(R.id.li_btn_send).performClick();
        contact.onBackPressed();
        // The count reaching 1 shows the failed offline send was not recorded;
        // idleAfterHeldReplies then lets the reply reach the closed screen, which shows no dialog.
        Phone.waitFor(() -> server.state().contactRequests.size() == 1);
        idleAfterHeldReplies();
        assertTrue(contact.isFinishing());
        assertNull(dialog());
    }

    @Test
    public void faqTabsListTheirTypesQuestionsAndAnswers() throws Exception {
        FAQActivity faq = (FAQActivity) row(R.id.li_faq);
        // The tabs match FAQ types "1", "2" and "3" by position, and the first tab is selected
        // when the screen opens.
        int[] tabs = {R.id.li_photo_printing, R.id.li_event_printing, R.id.li_perks_credits};
        for (int i = 0; i < tabs.length; i++) {
            if (i > 0) tap(faq, tabs[i]);
            assertTrue(faq.findViewById(tabs[i]).isSelected());
            List<State.Faq> expected = server.state().faq.get(String.valueOf(i + 1));
            // The list sits in the current tab's fragment, and its adapter is only set once the
            // reply arrives.
            ListView list = tab(faq).getView().findViewById(R.id.lv_faq);
            Phone.waitFor(() -> list.getAdapter() != null);
            assertEquals(expected.size(), list.getAdapter().getCount());
            // A FAQExpandableAdapter built from a fresh API fetch of the same type is checked
            // against the same expected list.
            FAQExpandableAdapter expandable = new FAQExpandableAdapter(faq, Api.getFAQ().getFAQ(String.valueOf(i + 1)).execute().body());
            for (int row = 0; row < expected.size(); row++) {
                // Passing a null convertView makes the adapter build a new row for each position.
                View item = list.getAdapter().getView(row, null, list);
                assertEquals(expected.get(row).question, ((TextView) item.findViewById(R.id.txt_header)).getText().toString());
                assertEquals(expected.get(row).answer, ((TextView) item.findViewById(R.id.tv_detail)).getText().toString());
                // Each question of the expandable list holds one child: its own answer.
                assertEquals(1, expandable.getChildrenCount(row));
                item = expandable.getChildView(row, 0, true, null, list);
                assertEquals(expected.get(row).answer, ((TextView) item.findViewById(R.id.tv_detail)).getText().toString());
            }
        }
    }
}
