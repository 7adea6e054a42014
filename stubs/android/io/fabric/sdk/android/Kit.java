// Stand-in for the Fabric SDK's kit type (crash-reporting service; the real SDK is not served here).
// A kit is one service that Fabric.with starts; Crashlytics is the only one the app hands over.
package io.fabric.sdk.android;

import android.content.Context;

public abstract class Kit {

    protected abstract void start(Context context);
}
