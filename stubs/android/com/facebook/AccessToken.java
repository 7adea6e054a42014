// Stand-in for the Facebook SDK's access token (sign-in service; the real SDK is not served here).
// The current token is the one the last sign-in (com.facebook.FacebookActivity) issued; it is cached
// in the stand-in's SharedPreferences "facebook_standin" of the context FacebookSdk.sdkInitialize
// was given, so it outlives the activity, and live AccessTokenTrackers hear of each change.
package com.facebook;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

public final class AccessToken {

    private static final String PREFS = "facebook_standin";
    private static final String KEY_TOKEN = "access_token";
    private static final String KEY_USER = "user_id";
    private static final String KEY_EXPIRES = "expires";

    private final String token;
    private final String userId;
    private final Date expires;

    public AccessToken(String token, String userId, Date expires) {
        this.token = token;
        this.userId = userId;
        this.expires = expires;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    /** Null until FacebookSdk.sdkInitialize has run, or while nobody has signed in. */
    public static AccessToken getCurrentAccessToken() {
        SharedPreferences prefs = prefs();
        if (prefs == null || prefs.getString(KEY_TOKEN, null) == null) {
            return null;
        }
        return new AccessToken(prefs.getString(KEY_TOKEN, null), prefs.getString(KEY_USER, null),
                new Date(prefs.getLong(KEY_EXPIRES, 0)));
    }

    /** Called by the login when it finishes; null signs out. */
    public static void setCurrentAccessToken(AccessToken accessToken) {
        AccessToken old = getCurrentAccessToken();
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            throw new IllegalStateException("FacebookSdk.sdkInitialize has not been called");
        }
        SharedPreferences.Editor editor = prefs.edit().clear();
        if (accessToken != null) {
            editor.putString(KEY_TOKEN, accessToken.token).putString(KEY_USER, accessToken.userId)
                    .putLong(KEY_EXPIRES, accessToken.expires.getTime());
        }
        editor.commit();
        AccessTokenTracker.currentAccessTokenChanged(old, accessToken);
    }

    private static SharedPreferences prefs() {
        Context context = FacebookSdk.getApplicationContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public String toString() {
        return "AccessToken{user " + userId + ", expires " + expires + "}";
    }
}
