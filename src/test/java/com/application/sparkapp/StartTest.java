/*
 * Robolectric tests of where a launch lands: with no stored login, or with only the login flag
 * set, the welcome screen stays and a push token gets stored. A stored login finishes the welcome
 * screen and moves on to the main screen.
 */
package com.application.sparkapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.application.sparkapp.activity.MainActivity;
import com.application.sparkapp.activity.WelcomeActivity;

import org.junit.Test;

import device.Phone;

/** J1: the app's start. */
public class StartTest extends JobTest {

    @Test
    public void withoutAStoredLoginTheWelcomeScreenShowsAndThePushTokenIsStored() {
        Activity welcome = Phone.launch();

        assertTrue(welcome instanceof WelcomeActivity);
        assertFalse(welcome.isFinishing());
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.li_btn_sign_in).getVisibility());
        // The push token may arrive after launch, so the test waits for a non-empty value.
        Phone.waitFor(() -> App.pm.getPushnotiToken() != null && !App.pm.getPushnotiToken().isEmpty());
    }

    @Test
    public void aStoredLoginGoesStraightToTheMainScreen() throws Exception {
        storeLogin("amy@example.com", "spark123");

        Activity welcome = Phone.launch();

        assertTrue(welcome.isFinishing());
        assertTrue(Phone.next(welcome) instanceof MainActivity);
    }

    @Test
    public void aLoginFlagWithoutATokenShowsTheWelcomeScreen() {
        // The login flag alone, with no stored login, is not enough to leave the welcome screen.
        App.pm.setIsLogin(true);

        Activity welcome = Phone.launch();

        assertFalse(welcome.isFinishing());
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }
}
