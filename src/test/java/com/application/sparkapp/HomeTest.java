/*
 * Tests of the intro cards screen (WelcomeToMainActivity), MainActivity's tab bar and its Back
 * handling, and push messages received while the app is in the background. openIntro starts the
 * intro screen and loaded waits until its progress view is gone; openCard then taps a card, checks
 * the intro finished and returns the screen it started. The login and the tutorial flag live in
 * App.pm, which tests set before opening a screen and read afterwards. The third test holds the
 * server's lock so the intro's reply can only arrive after the screen is already closed.
 */
package com.application.sparkapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.application.sparkapp.activity.MainActivity;
import com.application.sparkapp.activity.WelcomeActivity;
import com.application.sparkapp.activity.WelcomeToMainActivity;
import com.application.sparkapp.fragment.GetCreditsFragment;
import com.application.sparkapp.fragment.JoinEventFragment;
import com.application.sparkapp.fragment.MoreFragment;
import com.application.sparkapp.fragment.PrintNowFragment;
import com.application.sparkapp.fragment.RedeemPerksFragment;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import device.Phone;
import rx_gcm.internal.RxGcm;

/** J6 intro cards, J7 main screen, J25 push. */
public class HomeTest extends JobTest {

    private static Fragment shown(Activity main) {
        // Returns null when nothing is in the container.
        return ((AppCompatActivity) main).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static Activity loaded(Activity intro) {
        // The progress view going to GONE is what the tests take as the cards being ready to tap.
        Phone.waitFor(() -> intro.findViewById(R.id.pg).getVisibility() == View.GONE);
        return intro;
    }

    private static Activity openCard(Activity intro, int card) {
        intro.findViewById(card).performClick();
        Phone.idle();
        // Each card finishes the intro screen instead of stacking a new screen on it.
        assertTrue(intro.isFinishing());
        return Phone.next(intro);
    }

    private static Activity openIntro() {
        return loaded(Phone.open(new Intent(RuntimeEnvironment.getApplication(), WelcomeToMainActivity.class)));
    }

    @Test
    public void aVisitorWhoSkipsSeesTheIntroCardsAndThePerkCardOpensRedeem() {
        // Skip on the first screen leads to the intro cards without signing in.
        Activity welcome = Phone.launch();
        welcome.findViewById(R.id.btn_skip).performClick();
        Phone.idle();
        Activity intro = loaded(Phone.next(welcome));

        assertEquals("Join an event and print for free", ((TextView) intro.findViewById(R.id.tv_title1)).getText().toString());
        assertEquals("Get more print credits", ((TextView) intro.findViewById(R.id.tv_title2)).getText().toString());
        assertEquals("Redeem perks from our partners", ((TextView) intro.findViewById(R.id.tv_title3)).getText().toString());
        // The third card's image shows up after its text, so the test polls for the drawable.
        Phone.waitFor(() -> ((ImageView) intro.findViewById(R.id.img3)).getDrawable() != null);
        // No card has been opened yet, so the tutorial flag is still false; the next test shows
        // that opening a card sets it.
        assertFalse(App.pm.getShowTutorial());

        assertTrue(shown(openCard(intro, R.id.rlt_3)) instanceof RedeemPerksFragment);
    }

    @Test
    public void aLoggedInUsersCardsOpenJoinEventAndPrintNowAndBackGoesOnToTheMainScreen() throws Exception {
        storeLogin("amy@example.com", "spark123");
        // Clearing the flag first makes the check after the card prove that the card set it.
        App.pm.setShowTutorial(false);

        // The first card opens MainActivity on Join event with that tab's icon selected.
        Activity main = openCard(openIntro(), R.id.rlt_1);
        assertTrue(App.pm.getShowTutorial());
        assertTrue(shown(main) instanceof JoinEventFragment);
        assertTrue(main.findViewById(R.id.img_join_event).isSelected());

        // The second card opens MainActivity on Print now.
        assertTrue(shown(openCard(openIntro(), R.id.rlt_2)) instanceof PrintNowFragment);

        Activity intro = openIntro();
        // Back on the intro finishes it and goes on to MainActivity, which opens on Print now.
        intro.onBackPressed();
        assertTrue(intro.isFinishing());
        Activity next = Phone.next(intro);
        assertTrue(next instanceof MainActivity);
        assertTrue(shown(next) instanceof PrintNowFragment);
    }

    @Test
    public void aTapBeforeTheCardsArriveIsIgnoredAndTheirReplyFindsTheScreenClosedByBack() throws Exception {
        ActivityController<WelcomeToMainActivity> controller;
        synchronized (server) {   // the server answers the intro request once the phone has acted
            controller = Robolectric.buildActivity(WelcomeToMainActivity.class).setup();
            Activity intro = controller.get();
            // The card data has not arrived, so this tap is ignored and the intro stays open.
            intro.findViewById(R.id.rlt_1).performClick();
            assertFalse(intro.isFinishing());
            intro.onBackPressed();
            assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
            // The activity is destroyed while the intro request is still unanswered.
            controller.pause().stop().destroy();
        }
        // Once the lock is released the held reply reaches a destroyed screen; ten rounds of sleep
        // and idle give it about a second to arrive and run, and the test passes if nothing
        // throws.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            Phone.idle();
        }
    }

    @Test
    public void theMainScreenShowsEachTabAndBackReturnsToPrintNowThenAsksToExit() throws Exception {
        storeLogin("amy@example.com", "spark123");
        // With a stored login, launch goes straight on to MainActivity, which opens on Print now.
        Activity main = Phone.next(Phone.launch());
        assertTrue(shown(main) instanceof PrintNowFragment);
        assertTrue(main.findViewById(R.id.img_print_now).isSelected());
        String token = App.pm.getPushnotiToken();
        // The phone's push token reaches the server's record for the user asynchronously, so the
        // test polls until they match.
        Phone.waitFor(() -> token.equals(server.state().user("amy@example.com").deviceToken));

        // Parallel arrays: clicking tabs[i] must show fragments[i] and select only images[i].
        int[] tabs = {R.id.li_join_event, R.id.li_get_credits, R.id.li_redeem, R.id.li_more};
        int[] images = {R.id.img_join_event, R.id.img_get_credits, R.id.img_redeem, R.id.img_more};
        Class<?>[] fragments = {JoinEventFragment.class, GetCreditsFragment.class, RedeemPerksFragment.class, MoreFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            Phone.idle();
            assertEquals(fragments[i], shown(main).getClass());
            for (int image : images) {
                // Exactly one tab image is selected at a time.
                assertEquals(image == images[i], main.findViewById(image).isSelected());
            }
            assertFalse(main.findViewById(R.id.img_print_now).isSelected());

            // Back from any other tab returns to Print now instead of leaving.
            main.onBackPressed();
            Phone.idle();
            assertTrue(shown(main) instanceof PrintNowFragment);
            assertTrue(main.findViewById(R.id.img_print_now).isSelected());
            assertFalse(main.findViewById(images[i]).isSelected());
        }

        // Back on Print now asks first, and the activity only finishes once the positive button is
        // pressed.
        main.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to exit?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(main.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aPushMessageWhileTheAppIsInTheBackgroundIsPostedAsANotification() {
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        // Pausing and stopping the only screen puts the app in the background.
        welcome.pause().stop();

        Bundle payload = new Bundle();
        payload.putString("title", "Your prints are on their way");
        payload.putString("body", "Order #1000 was shipped today.");
        // deliver returns true when the message was handled; its title and body become the
        // notification's title and text.
        assertTrue(RxGcm.Notifications.deliver("spark-server", payload));
        Phone.idle();

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        // Exactly one notification is posted for the one message.
        assertEquals(1, posted.size());
        assertEquals("Your prints are on their way", shadowOf(posted.get(0)).getContentTitle().toString());
        assertEquals("Order #1000 was shipped today.", shadowOf(posted.get(0)).getContentText().toString());
    }
}
