// Stand-in for the Facebook SDK's token tracker (sign-in service; the real SDK is not served here).
// A tracker hears of every change of the current AccessToken from its creation until stopTracking.
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public abstract class AccessTokenTracker {

    private static final List<AccessTokenTracker> live = new ArrayList<>();

    public AccessTokenTracker() {
        synchronized (live) {
            live.add(this);
        }
    }

    protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);

    public void stopTracking() {
        synchronized (live) {
            live.remove(this);
        }
    }

    static void currentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
        List<AccessTokenTracker> trackers;
        synchronized (live) {
            trackers = new ArrayList<>(live);
        }
        for (AccessTokenTracker tracker : trackers) {
            tracker.onCurrentAccessTokenChanged(oldAccessToken, currentAccessToken);
        }
    }
}
