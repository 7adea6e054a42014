// Stand-in for the Fabric SDK entry point (crash-reporting service; the real SDK is not served here).
// Fabric.with starts each kit it is given with the application context; nothing leaves the device.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    private static final String TAG = "Fabric";

    public static void with(Context context, Kit... kits) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        for (Kit kit : kits) {
            Log.i(TAG, "starting " + kit.getClass().getSimpleName());
            kit.start(appContext);
        }
    }
}
