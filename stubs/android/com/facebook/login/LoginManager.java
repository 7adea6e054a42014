// Stand-in for the Facebook SDK's login manager (sign-in service; the real SDK is not served here).
// logInWithReadPermissions starts com.facebook.FacebookActivity for a result (request code
// LOGIN_REQUEST_CODE); the activity passes the result to CallbackManager.onActivityResult, where the
// callback registered here makes the new token current (AccessTokenTrackers hear of it) and calls
// onSuccess, or calls onCancel / onError.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public class LoginManager {

    /** Fits in the 16 bits FragmentActivity allows for request codes. */
    public static final int LOGIN_REQUEST_CODE = 0xFACE;

    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(LOGIN_REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else if (resultCode == Activity.RESULT_OK && data != null
                        && data.getStringExtra(FacebookActivity.EXTRA_TOKEN) != null) {
                    long expiresIn = data.getLongExtra(FacebookActivity.EXTRA_EXPIRES_IN, 0);
                    AccessToken token = new AccessToken(data.getStringExtra(FacebookActivity.EXTRA_TOKEN),
                            data.getStringExtra(FacebookActivity.EXTRA_USER_ID),
                            new Date(System.currentTimeMillis() + expiresIn * 1000));
                    AccessToken.setCurrentAccessToken(token);
                    callback.onSuccess(new LoginResult(token));
                } else {
                    String message = data == null ? null : data.getStringExtra(FacebookActivity.EXTRA_ERROR);
                    callback.onError(new FacebookException(message != null ? message : "Facebook login failed"));
                }
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(activity, FacebookActivity.class);
        intent.putStringArrayListExtra(FacebookActivity.EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }
}
