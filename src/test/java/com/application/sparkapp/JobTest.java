package com.application.sparkapp;

import com.application.sparkapp.Api.Api;
import com.application.sparkapp.model.LoginModel;

import java.io.IOException;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.DeviceStandIns;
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

    /** A login stored as SignInActivity stores it, for jobs that start signed in. */
    protected static String storeLogin(String email, String password) throws IOException {
        LoginModel login = Api.userLogin().userLogin(email, password).execute().body();
        App.pm.setAccessToken(login.getAccess_token());
        App.pm.setIsLogin(true);
        return login.getAccess_token();
    }
}
