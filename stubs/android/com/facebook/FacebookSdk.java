// Stand-in for the Facebook SDK's set-up entry (sign-in service; the real SDK is not served here).
// sdkInitialize keeps the application context, where the current AccessToken is cached.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static Context applicationContext;

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    static synchronized Context getApplicationContext() {
        return applicationContext;
    }
}
