/*
 * At process start, sets up Crashlytics through Fabric, creates the static PreferenceManager and
 * registers for GCM push notifications. pm has to exist before registerNoti runs, because the
 * registration callback saves the push token through it, and onCreate keeps that order.
 */
package com.application.sparkapp;

import android.app.Application;
import android.util.Log;

import com.application.sparkapp.dal.PreferenceManager;
import com.application.sparkapp.notification.BackgroundMessageReceiver;
import com.crashlytics.android.Crashlytics;
import com.facebook.AccessToken;

import io.fabric.sdk.android.Fabric;

import rx.Subscriber;

import rx_gcm.internal.RxGcm;


public class App extends Application {

    private static final String TAG = "App";
    public static AccessToken accessToken;
    public static PreferenceManager pm;
    public static boolean uploadFinish = false;
    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        pm = new PreferenceManager(getApplicationContext());
        registerNoti();
    }

    public void registerNoti(){
        // Each token emitted by the registration reaches onNext; failures only reach onError,
        // which logs them, and nothing is retried.
        RxGcm.Notifications.register(this).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
                Log.e(TAG, "onCompleted: ");
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "onError: ------------- " + e.getMessage());
                Log.e(TAG, "onError: ------------- " + e.getCause());
                Log.e(TAG, "onError: ------------- " + e.getLocalizedMessage());
            }

            @Override
            public void onNext(String token) {
                    Log.e(TAG, "onNext: token ooooooooooooooooooooooooo" + token);
                    // Stores the token through pm.
                    pm.setPushnotiToken(token);


                }
        });

        // Names the receiver class that handles notifications arriving while the app is in the
        // background.
        RxGcm.Notifications.onBackgroundNotification(BackgroundMessageReceiver.class);
    }
}
