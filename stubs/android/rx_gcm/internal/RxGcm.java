// Stand-in for the RxGcm library's entry point (push service; neither the library nor a push
// service is available here).
//
// App side: Notifications.register(application) issues this install's registration token (made once,
// kept in the stand-in's own SharedPreferences "rx_gcm_standin", so it stays the same across starts)
// and watches the app's activities; Notifications.onBackgroundNotification(cls) names the receiver.
// Push service side: Notifications.deliver(from, payload) hands a message to a new instance of that
// receiver class when the app is in the background (none of its activities started); it returns
// false and drops the message while an activity is started, or before register/onBackgroundNotification.
package rx_gcm.internal;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import java.util.UUID;

import rx.Observable;
import rx.Subscriber;
import rx_gcm.GcmReceiverUIBackground;
import rx_gcm.Message;

public class RxGcm {

    private static final String TAG = "RxGcm";
    private static final String PREFS = "rx_gcm_standin";
    private static final String KEY_TOKEN = "registration_token";

    public static class Notifications {

        private static Application application;
        private static int startedActivities;
        private static Class<? extends GcmReceiverUIBackground> backgroundReceiver;

        public static Observable<String> register(final Application app) {
            synchronized (Notifications.class) {
                if (application != app) {
                    application = app;
                    startedActivities = 0;
                    app.registerActivityLifecycleCallbacks(new ForegroundTracker(app));
                }
            }
            return Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(Subscriber<? super String> subscriber) {
                    String token;
                    try {
                        token = token(app);
                    } catch (RuntimeException e) {
                        subscriber.onError(e);
                        return;
                    }
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(token);
                        subscriber.onCompleted();
                    }
                }
            });
        }

        public static void onBackgroundNotification(Class<? extends GcmReceiverUIBackground> receiverClass) {
            synchronized (Notifications.class) {
                backgroundReceiver = receiverClass;
            }
        }

        /**
         * The push service's side: a message from {@code from} with {@code payload} arrives.
         */
        public static boolean deliver(String from, Bundle payload) {
            Application app;
            Class<? extends GcmReceiverUIBackground> receiverClass;
            synchronized (Notifications.class) {
                if (application == null || backgroundReceiver == null || startedActivities > 0) {
                    Log.i(TAG, "message from " + from + " not delivered: "
                            + (application == null || backgroundReceiver == null ? "no receiver registered" : "app in the foreground"));
                    return false;
                }
                app = application;
                receiverClass = backgroundReceiver;
            }
            GcmReceiverUIBackground receiver;
            try {
                receiver = receiverClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + receiverClass.getName(), e);
            }
            receiver.onNotification(Observable.just(new Message(from, payload, app)));
            return true;
        }

        private static String token(Application app) {
            SharedPreferences prefs = app.getSharedPreferences(PREFS, Application.MODE_PRIVATE);
            synchronized (Notifications.class) {
                String token = prefs.getString(KEY_TOKEN, null);
                if (token == null) {
                    token = UUID.randomUUID().toString().replace("-", "");
                    prefs.edit().putString(KEY_TOKEN, token).commit();
                }
                return token;
            }
        }

        private static class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
            private final Application app;

            ForegroundTracker(Application app) {
                this.app = app;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                synchronized (Notifications.class) {
                    if (application == app) startedActivities++;
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                synchronized (Notifications.class) {
                    if (application == app && startedActivities > 0) startedActivities--;
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        }
    }
}
