// Stand-in for the Facebook SDK's app-events logger (analytics of the sign-in service; the real SDK
// is not served here). Activation is written to the log only; nothing is sent anywhere.
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {

    public static void activateApp(Context context) {
        Log.i("AppEventsLogger", "app activated: " + context.getPackageName());
    }
}
