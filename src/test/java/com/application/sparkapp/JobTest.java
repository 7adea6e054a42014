package com.application.sparkapp;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.application.sparkapp.Api.Api;
import com.application.sparkapp.model.LoginModel;

import java.io.IOException;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.DeviceStandIns;
import device.Phone;
import stubserver.StubServer;

/**
 * Base of the jobs' tests: one stub server on this machine for the JVM, the app pointed at it, and a
 * fresh server state and phone before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
    protected static final StubServer server;

    static {
        try {
            server = StubServer.start(0);
        } catch (IOException e) {
            throw new ExceptionInInitializerError(e);
        }
        System.setProperty(Api.URL_PROPERTY, server.apiUrl());
        System.setProperty("spark.graph.url", server.graphUrl());
    }

    @Before
    public void freshServerAndPhone() {
        server.reset();
        DeviceStandIns.install();
    }

    /** Taps the view, lets the tap's work run, and hands the activity back. */
    protected static Activity tap(Activity activity, int id) {
        tap(activity.findViewById(id));
        return activity;
    }

    protected static void tap(View view) {
        view.performClick();
        Phone.idle();
    }

    /** Gives replies the server held back (under its lock) time to arrive, then runs what they handed the main looper. */
    protected static void idleAfterHeldReplies() throws InterruptedException {
        Thread.sleep(500);
        Phone.idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A login stored as SignInActivity stores it, for jobs that start signed in. */
    protected static String storeLogin(String email, String password) throws IOException {
        LoginModel login = Api.userLogin().userLogin(email, password).execute().body();
        App.pm.setAccessToken(login.getAccess_token());
        App.pm.setIsLogin(true);
        return login.getAccess_token();
    }
}
