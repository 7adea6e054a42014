// Stand-in for the Crashlytics kit (crash-reporting service; the real SDK is not served here).
// Started through Fabric.with, it reports each uncaught exception to the log (tag "Crashlytics")
// instead of a crash server, then hands the exception on to the handler that was there before.
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    private static final String TAG = "Crashlytics";

    @Override
    protected void start(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Installed once per process, so restarting the app object does not stack reporters.
        if (!(current instanceof Reporter)) {
            Thread.setDefaultUncaughtExceptionHandler(new Reporter(context.getPackageName(), current));
        }
    }

    private static class Reporter implements Thread.UncaughtExceptionHandler {
        private final String packageName;
        private final Thread.UncaughtExceptionHandler next;

        Reporter(String packageName, Thread.UncaughtExceptionHandler next) {
            this.packageName = packageName;
            this.next = next;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            Log.e(TAG, "crash report for " + packageName + " on thread " + thread.getName(), throwable);
            if (next != null) {
                next.uncaughtException(thread, throwable);
            }
        }
    }
}
