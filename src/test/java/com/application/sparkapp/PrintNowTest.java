/*
 * Robolectric tests of the Print Now tab on the main screen, driven through the Phone helpers
 * against a stub server whose user state each test seeds before the screen reads it. The tests
 * cover a signed-out user choosing a photo source from the arc, and a signed-in user whose credit
 * count comes from the server. They also cover a user with no credits, who gets a countdown and an
 * order notification, the countdown running out and a resume reloading the user, and a rejected
 * token returning the app to sign-in.
 */
package com.application.sparkapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.application.sparkapp.activity.MainActivity;
import com.application.sparkapp.activity.SignInActivity;
import com.application.sparkapp.activity.printnow.PhotoSummaryActivity;
import com.application.sparkapp.view.PrintNowView;

import java.time.Duration;

import net.cachapa.expandablelayout.ExpandableLinearLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import device.Phone;
import stubserver.State;

/** J8: the Print Now tab. */
public class PrintNowTest extends JobTest {

    /**
     * The order matters: the first test pairs each index here with the action value expected at
     * the same index.
     */
    private static final int[] SOURCES = {R.id.img_camera, R.id.img_dropbox, R.id.img_fb, R.id.img_gallery};

    /**
     * Runs the main-looper work due within the next second of Robolectric's paused clock, so
     * delayed UI steps such as the menu opening or the layout expanding have finished before
     * asserting.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    /**
     * Settling after the click means a later isShowMenu or visibility check sees the finished
     * result of the tap, not a half-run one.
     */
    private static void tapArc(Activity main) {
        main.findViewById(R.id.arc_add_photo).performClick();
        settle();
    }

    /** The main screen as a signed-in user reaches it, once Print Now has loaded the user. */
    private static Activity signedIn(String email) throws Exception {
        // A stored login makes the launched start screen go straight on to the main screen, which
        // Phone.next returns.
        storeLogin(email, "spark123");
        Activity main = Phone.next(Phone.launch());
        // Either condition shows the user has loaded, because a user with credits fills the credit
        // text while one without credits gets the countdown instead.
        Phone.waitFor(() -> text(main, R.id.txt_credit).endsWith("print credits") || main.findViewById(R.id.layout_countdown).getVisibility() == View.VISIBLE);
        return main;
    }

    @Test
    public void loggedOutTheArcOpensTheFourSourcesWithEightCredits() {
        // Skipping the welcome screen and backing out of the intro reaches the main screen with no
        // login.
        Activity welcome = Phone.launch();
        welcome.findViewById(R.id.btn_skip).performClick();
        Phone.idle();
        Activity intro = Phone.next(welcome);
        intro.onBackPressed();
        Activity main = Phone.next(intro);
        // With no user to load, the screen shows 8 credits.
        assertEquals("8 print credits", text(main, R.id.txt_credit));

        int[] actions = {100, 200, 300, 400};
        // The arc is opened again on each pass because choosing a source hides that source's icon,
        // as the last assertion in the loop checks.
        for (int i = 0; i < SOURCES.length; i++) {
            tapArc(main);
            assertTrue(((PrintNowView) main.findViewById(R.id.arc_add_photo)).isShowMenu());
            for (int source : SOURCES) {
                assertEquals(View.VISIBLE, main.findViewById(source).getVisibility());
            }
            main.findViewById(SOURCES[i]).performClick();
            Phone.idle();
            // getNextStartedActivity takes the intent off the queue, so each pass reads the start
            // caused by its own click.
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(PhotoSummaryActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(actions[i], started.getIntExtra("action", -1));
            assertEquals(8, started.getIntExtra("maxCredit", -1));
            assertEquals(View.INVISIBLE, main.findViewById(SOURCES[i]).getVisibility());
        }
    }

    @Test
    public void loggedInTheCreditsComeFromTheServer() throws Exception {
        // The credits are set before sign-in so that the first fetch of the user already returns
        // 5.
        server.state().user("amy@example.com").credits = 5;
        Activity main = signedIn("amy@example.com");

        assertEquals("5 print credits", text(main, R.id.txt_credit));
        // With credits left, neither the countdown nor the order notification shows.
        assertEquals(View.GONE, main.findViewById(R.id.layout_countdown).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.scrollView_notification).getVisibility());
        tapArc(main);
        main.findViewById(R.id.img_gallery).performClick();
        Phone.idle();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(400, started.getIntExtra("action", -1));
        assertEquals(5, started.getIntExtra("maxCredit", -1));
    }

    @Test
    public void withoutCreditsTheCountdownShowsTheArcStaysShutAndTheLastOrderExpands() throws Exception {
        // 2 days 3 hours and half a minute from now
        server.state().user("ben@example.com").nextFreeAt = System.currentTimeMillis() + (2 * 86400 + 3 * 3600 + 30) * 1000L;
        Activity main = signedIn("ben@example.com");
        settle();
        View arc = main.findViewById(R.id.arc_add_photo);
        // The arc is laid out square once the screen has settled.
        assertEquals(arc.getWidth(), arc.getHeight());

        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_countdown).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.layout_print_text).getVisibility());
        // The free print is 2 days, 3 hours and 30 seconds away, so with less than 30 seconds of
        // test time gone the rest is still 2 d 3 h 0 min and some seconds, and the minute field
        // shows 0.
        assertEquals("2", text(main, R.id.txt_day));
        assertEquals("3", text(main, R.id.txt_hour));
        assertEquals("0", text(main, R.id.txt_min));
        tapArc(main);
        // Without credits, tapping the arc leaves the menu shut and the source icons hidden.
        assertFalse(((PrintNowView) main.findViewById(R.id.arc_add_photo)).isShowMenu());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.img_camera).getVisibility());

        assertEquals(View.VISIBLE, main.findViewById(R.id.scrollView_notification).getVisibility());
        TextView title = main.findViewById(R.id.txt_title);
        TextView date = main.findViewById(R.id.txt_date_time);
        TextView detail = main.findViewById(R.id.txt_detail);
        assertEquals("Order #1000 is on its way", title.getText().toString());
        assertEquals(Color.parseColor("#FFFFFF"), title.getCurrentTextColor());
        assertEquals("02 May 2024 02:30 PM", date.getText().toString());
        assertEquals(Color.parseColor("#FFF3C4"), date.getCurrentTextColor());
        assertEquals("8 prints to 45 Tampines Street 11, 521045", detail.getText().toString());
        assertEquals(Color.parseColor("#FFFFFF"), detail.getCurrentTextColor());
        GradientDrawable background = (GradientDrawable) main.findViewById(R.id.li_noti_color).getBackground();
        // Only the low 24 colour bits are compared, so the alpha of the drawn background does not
        // affect the check.
        assertEquals(Color.parseColor("#FF6F61") & 0xFFFFFF, background.getColor().getDefaultColor() & 0xFFFFFF);

        ExpandableLinearLayout expandable = main.findViewById(R.id.expandableLayout);
        assertFalse(expandable.isExpanded());
        // Each click on the notification row toggles the layout, and the arrow turns to 180
        // degrees when it is open and back to 0 when it is shut.
        main.findViewById(R.id.rlt_notification).performClick();
        settle();
        assertTrue(expandable.isExpanded());
        assertEquals(180f, main.findViewById(R.id.img_expand).getRotation(), 0f);
        main.findViewById(R.id.rlt_notification).performClick();
        settle();
        assertFalse(expandable.isExpanded());
        assertEquals(0f, main.findViewById(R.id.img_expand).getRotation(), 0f);
    }

    @Test
    public void whenTheCountdownEndsPrintingOpensWithTheNewCreditsAndAResumeLoadsTheUserAgain() throws Exception {
        State.User ben = server.state().user("ben@example.com");
        storeLogin("ben@example.com", "spark123");
        ActivityController<MainActivity> controller;
        synchronized (server) {   // the user is fetched once the screen is up, with 3 s to go
            controller = Robolectric.buildActivity(MainActivity.class).setup();
            // The deadline is set after setup() returns, so the 3 seconds count from the moment
            // the screen is up rather than being used up while it is built.
            ben.nextFreeAt = System.currentTimeMillis() + 3000;
        }
        Activity main = controller.get();
        View countdown = main.findViewById(R.id.layout_countdown);
        // The countdown has to show first, so that its later disappearance comes from the time
        // running out and not from it never appearing.
        Phone.waitFor(() -> countdown.getVisibility() == View.VISIBLE);

        // The countdown ends when the seconds the server gave are up: printing opens with the new credits.
        Phone.waitFor(() -> countdown.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_print_text).getVisibility());
        assertEquals("8 print credits", text(main, R.id.txt_credit));

        // The prints are used up elsewhere: back on the tab, a new countdown shows.
        ben.credits = 0;
        // 86400000 ms is one day ahead, and with no credits left the reload on resume must show
        // the countdown again.
        ben.nextFreeAt = System.currentTimeMillis() + 86400000L;
        controller.pause().resume();
        Phone.waitFor(() -> countdown.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aTokenTheServerNoLongerAcceptsSendsTheUserToSignIn() throws Exception {
        storeLogin("amy@example.com", "spark123");
        // Clearing the server's sessions makes the stored token unknown to it.
        server.state().sessions.clear();
        Activity main = Phone.next(Phone.launch());

        // The main screen finishes itself, starts sign-in and clears the stored login flag.
        Phone.waitFor(main::isFinishing);
        assertEquals(SignInActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(App.pm.getIsLogin());
    }
}
