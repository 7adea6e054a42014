package com.application.sparkapp.notification;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.application.sparkapp.R;

import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.functions.Action1;
import rx_gcm.GcmReceiverUIBackground;
import rx_gcm.Message;

/**
 * Gets the push messages that arrive while the app is in the background (registered in
 * App.registerNoti) and posts each one as a notification: the payload's "title" and "body".
 */
public class BackgroundMessageReceiver implements GcmReceiverUIBackground {
    private static final String TAG = "BackgroundMessage";
    private static final String CHANNEL_ID = "spark";
    /**
     * Each message gets its own notification id, so a new message does not replace the last one.
     */
    private static final AtomicInteger notificationId = new AtomicInteger();

    @Override
    public void onNotification(Observable<Message> oMessage) {
        oMessage.subscribe(new Action1<Message>() {
            @Override
            public void call(Message message) {
                Log.d(TAG, "onNotification: from " + message.getFrom());
                Bundle payload = message.getPayload();
                showNotification(message.getApplication(), payload.getString("title"), payload.getString("body"));
            }
        });
    }

    private void showNotification(Application application, String title, String body) {
        NotificationManager notificationManager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        // From API 26 a notification shows only on a channel that exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    application.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(application, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(body);
        notificationManager.notify(notificationId.incrementAndGet(), builder.build());
    }
}
