/*
 * Robolectric tests of MainActivity's Join event tab: entering a four-digit event code, how wrong
 * and right codes are answered, the event detail and its photo icons, and replies that arrive
 * after the user has moved on. Each test reaches the tab through joinEventTab, with or without a
 * stored login, fills the four digit fields through type, and reads the screen in R.id.container
 * through shown. Tests that must see a late reply hold the server's lock with synchronized while
 * the phone acts, then call idleAfterHeldReplies so the held replies land on a screen that has
 * already changed.
 */
package com.application.sparkapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.application.sparkapp.Api.Api;
import com.application.sparkapp.activity.MainActivity;
import com.application.sparkapp.activity.SignInActivity;
import com.application.sparkapp.activity.WelcomeActivity;
import com.application.sparkapp.activity.printnow.PhotoSummaryActivity;
import com.application.sparkapp.fragment.GetCreditsFragment;
import com.application.sparkapp.fragment.JoinEventDetailFragment;
import com.application.sparkapp.fragment.JoinEventFragment;

import java.util.Collections;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import device.Phone;

/** J16: the Join event tab, its event code and the event's detail. */
public class EventsTest extends JobTest {

    @Test
    public void loggedOutTheTabOffersSignInAndCreateAccount() throws Exception {
        // Signed out, the tab shows the sign-in and create-account panel and hides the signed-in
        // one.
        Activity main = joinEventTab(false).get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.li_isnot_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.li_is_login).getVisibility());

        // Sign in starts SignInActivity on top and leaves MainActivity running, while create
        // account below starts WelcomeActivity and finishes MainActivity.
        click(main.findViewById(R.id.li_btn_sign_in));
        assertEquals(SignInActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(main.isFinishing());
        click(main.findViewById(R.id.li_btn_cre_acc));
        assertEquals(WelcomeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void wrongCodesShowTheServersMessageAndARightCodeIsThenSentOnce() throws Exception {
        Activity main = joinEventTab(true).get();
        EditText[] digits = digits(main);
        // Setting a digit moves focus to the next field, so focus is checked before each field is
        // filled.
        assertTrue(digits[0].hasFocus());
        digits[0].setText("9");
        assertTrue(digits[1].hasFocus());
        digits[1].setText("9");
        assertTrue(digits[2].hasFocus());
        digits[2].setText("9");
        assertTrue(digits[3].hasFocus());
        digits[3].setText("9");

        TextView error = main.findViewById(R.id.tv_error_password);
        // The reply to "9999" comes back asynchronously, so the test polls for the error before
        // checking that all four digits were cleared, focus went back to the first field and no
        // detail was opened.
        Phone.waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("This event code is not valid.", error.getText().toString());
        for (EditText digit : digits) {
            assertEquals("", digit.getText().toString());
        }
        assertTrue(digits[0].hasFocus());
        assertFalse(shown(main) instanceof JoinEventDetailFragment);

        // A second wrong code, then the right one: it is sent once, so one Back returns to the code.
        type(main, "1111");
        // Waiting for the last field to empty confirms that the reply to "1111" has cleared the
        // fields before "2468" is typed into them.
        Phone.waitFor(() -> digits[3].length() == 0);
        type(main, "2468");
        Phone.waitFor(() -> shown(main) instanceof JoinEventDetailFragment);
        idleAfterHeldReplies();
        // A single back-stack entry shows the detail was pushed once for the right code.
        assertEquals(1, ((FragmentActivity) main).getSupportFragmentManager().getBackStackEntryCount());
        // Back pops that one entry and returns to code entry.
        main.onBackPressed();
        Phone.idle();
        assertTrue(shown(main) instanceof JoinEventFragment);
    }

    @Test
    public void aCodesReplyAfterTheTabWasLeftOpensNothing() throws Exception {
        Activity main = joinEventTab(true).get();
        synchronized (server) {   // the server answers one request at a time, under its own lock
            type(main, "2468");
            // Both the right code and the switch to Get credits happen before the server can
            // answer, so the code's reply can only come back after the tab has changed.
            click(main.findViewById(R.id.li_get_credits));
        }
        idleAfterHeldReplies();
        // The late reply must leave GetCreditsFragment in place instead of opening the event
        // detail.
        assertTrue(shown(main) instanceof GetCreditsFragment);
    }

    @Test
    public void aRightCodeOpensTheEventWhoseIconsStartItsPhotos() throws Exception {
        Activity main = joinEventTab(true).get();
        type(main, "2468");
        Phone.waitFor(() -> shown(main) instanceof JoinEventDetailFragment);
        // The extra idle runs the work still queued after the fragment appears, so its fields are
        // filled before they are read.
        Phone.idle();

        // These strings are what the detail shows for code 2468 in the freshly reset server state,
        // including the double space in the credit line.
        assertEquals("Spark Summer Fair", text(main, R.id.tv_name));
        assertEquals("01 January 2024 - 31 December 2099", text(main, R.id.tv_date));
        assertEquals("10:00 AM - 06:00 PM", text(main, R.id.tv_time));
        assertEquals("Get 4 credit  at Marina Bay", text(main, R.id.tv_credit_location));
        assertEquals("Snap your best moments at the fair and print them on the spot for free.", text(main, R.id.tv_desc));

        // Each pair is an icon id and the "action" extra it must start PhotoSummaryActivity with;
        // 100 pairs with the camera drawable and 400 with the gallery one, e.g. img_up_al gives
        // 400 and ic_gallery.
        int[][] icons = {{R.id.img_snap_pic, 100}, {R.id.img_up_al, 400}, {R.id.img_in_al, 100}, {R.id.img_in_pic, 400}};
        for (int[] icon : icons) {
            assertEquals(icon[1] == 100 ? R.drawable.ic_camera : R.drawable.ic_gallery, drawable(main, icon[0]));
            click(main.findViewById(icon[0]));
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // intent started by its own click.
            Intent photos = shadowOf(main).getNextStartedActivity();
            assertEquals(PhotoSummaryActivity.class.getName(), photos.getComponent().getClassName());
            assertEquals(icon[1], photos.getIntExtra("action", 0));
            // Every icon passes the same event id, typed code, 1200 by 1200 size and maxCredit 4,
            // the same 4 as in the credit line.
            assertEquals("1", photos.getStringExtra("eventID"));
            assertEquals("2468", photos.getStringExtra("code"));
            assertEquals(1200, photos.getIntExtra("width", 0));
            assertEquals(1200, photos.getIntExtra("height", 0));
            assertEquals(4, photos.getIntExtra("maxCredit", 0));
        }
    }

    @Test
    public void afterAnEventOrderTheDetailReloadsAndItsIconsAreDisabled() throws Exception {
        // The controller is kept so the test can pause and resume MainActivity, as leaving and
        // coming back does.
        ActivityController<MainActivity> controller = joinEventTab(true);
        MainActivity main = controller.get();
        type(main, "1357");
        Phone.waitFor(() -> shown(main) instanceof JoinEventDetailFragment);
        Phone.idle();
        // Code 1357 opens a different event, whose icons are still enabled before any order.
        assertEquals("01 June 2099", text(main, R.id.tv_date));
        assertEquals("09:00 AM - 05:00 PM", text(main, R.id.tv_time));
        assertEquals(R.drawable.ic_camera, drawable(main, R.id.img_snap_pic));

        // The event's two prints ordered (the order flow's part), then back on the detail.
        orderEventPrints("1357", "2", 2);
        controller.pause();
        App.uploadFinish = true;
        try {
            controller.resume();
            // With App.uploadFinish set during the resume, the detail is loaded again and its
            // icons switch to the disabled drawables; the finally clears the flag even if this
            // wait fails.
            Phone.waitFor(() -> drawable(main, R.id.img_snap_pic) == R.drawable.camera_disable_icon);
        } finally {
            App.uploadFinish = false;
        }
        assertEquals(R.drawable.album_disable_icon, drawable(main, R.id.img_up_al));
        assertEquals(R.drawable.album_disable_icon, drawable(main, R.id.img_in_al));
        assertEquals(R.drawable.camera_disable_icon, drawable(main, R.id.img_in_pic));
        click(main.findViewById(R.id.img_snap_pic));
        // A click on a disabled icon starts nothing, so no intent is recorded.
        assertNull(shadowOf(main).getNextStartedActivity());

        // Back on the detail after an order, the user leaves before the refetch's reply: it fills nothing.
        controller.pause();
        // Holding the lock means the refetch started by this resume can only be answered after
        // Back has already left the detail.
        synchronized (server) {
            App.uploadFinish = true;
            try {
                controller.resume();
            } finally {
                App.uploadFinish = false;
            }
            main.onBackPressed();
        }
        idleAfterHeldReplies();
        // The late refetch reply fills nothing and the code entry screen stays.
        assertTrue(shown(main) instanceof JoinEventFragment);
    }

    /** MainActivity, signed in (amy) or not, on the Join event tab as the user clicks it. */
    private static ActivityController<MainActivity> joinEventTab(boolean signedIn) throws Exception {
        // The login is stored before the activity is built, so MainActivity starts signed in.
        if (signedIn) {
            storeLogin("amy@example.com", "spark123");
        }
        // setup() takes the activity through create, start and resume before the tab is clicked.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        click(controller.get().findViewById(R.id.li_join_event));
        return controller;
    }

    /**
     * The four code fields in entry order; type and the focus checks index them 0 to 3.
     */
    private static EditText[] digits(Activity main) {
        return new EditText[]{main.findViewById(R.id.ed_digi1), main.findViewById(R.id.ed_digi2),
                main.findViewById(R.id.ed_digi3), main.findViewById(R.id.ed_digi4)};
    }

    private static void type(Activity main, String code) {
        EditText[] digits = digits(main);
        for (int i = 0; i < 4; i++) {
            // One character per field, e.g. "2468" becomes "2", "4", "6", "8"; a code shorter than
            // four characters makes substring throw.
            digits[i].setText(code.substring(i, i + 1));
        }
    }

    /** An event order of `prints` prints of one uploaded photo, as PrintOrderActivity sends it. */
    private static void orderEventPrints(String code, String eventId, int prints) throws Exception {
        // The stored access token authorises the upload first, then the order that names the
        // uploaded file.
        String token = App.pm.getAccessToken();
        MediaType text = MediaType.parse("text/plain");
        // The upload carries the token, a four-byte body sent as image/jpeg, and the event code,
        // each as its own part.
        String filename = Api.uploadPhotoService().upload(RequestBody.create(text, token),
                RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9}),
                RequestBody.create(text, code)).execute().body().getFilename();
        // Each order line is the returned filename, "=*=", then the print count, so a filename f
        // gives "f=*=2"; the server must report success.
        assertTrue(Api.orderService().submit(token, Collections.singletonList(filename + "=*=" + prints), "Amy Tan", "S1234567D", "2",
                "1990-03-05", "123", "Orchard Road", "#05-12", "238858", "", eventId, code).execute().body().isSuccess());
    }

    private static Object shown(Activity main) {
        // Returns null when the container is empty, so the instanceof checks fail instead of
        // throwing.
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static int drawable(Activity main, int id) {
        // The resource id the ImageView's drawable was created from, read through Robolectric's
        // shadow, so it can be compared with R.drawable ids.
        return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void click(View view) {
        // Idling after the click runs the work the click posted before the next assertion.
        view.performClick();
        Phone.idle();
    }

}
