/*
 * Entry screen that either forwards a user who is already logged in straight to MainActivity or
 * offers sign-in, account creation, skip and Facebook login. A Facebook tap either starts the SDK
 * login or reuses the token held in App.accessToken. The SDK login's result returns through
 * onActivityResult to the callback registered in facebookInit. Both paths end in checkFBToken,
 * which sends the token to the register service and moves on to WelcomeToMainActivity or
 * CreateAccountActivity. App.pm holds the persisted login flag and server access token that
 * onCreate checks.
 */
package com.application.sparkapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.application.sparkapp.Api.Api;
import com.application.sparkapp.App;
import com.application.sparkapp.R;
import com.application.sparkapp.model.RegisterModel;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WelcomeActivity extends AppCompatActivity{
    @BindView(R.id.img_btn_fb)
    ImageView imgBtnFb;
    @BindView(R.id.img_bt_cre)
    ImageView imgBtCre;
    @BindView(R.id.li_btn_sign_in)
    LinearLayout liBtnSignIn;
    CallbackManager callbackManager;
    private AccessTokenTracker accessTokenTracker;
    private static final String TAG = "WelcomeActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipping this screen needs both the login flag and a non-empty stored token; in that
        // branch no layout, bindings, tracker or callback manager are set up.
        if (App.pm.getIsLogin() && !TextUtils.isEmpty(App.pm.getAccessToken())) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            setContentView(R.layout.activity_welcome);
            ButterKnife.bind(this);
            facebookInit();
            Log.e(TAG, "onSuccess: " + App.accessToken);
        }
    }

    /**
     * Runs from onCreate after binding: it starts the SDK, creates the tracker that keeps
     * App.accessToken current and registers the login callback with callbackManager.
     */
    private void facebookInit() {
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                // Set the access token using
                // currentAccessToken when it's loaded or set.
                App.accessToken = currentAccessToken;
            }
        };
        // A cached token lets a Facebook tap go straight to checkFBToken. The login callback is
        // registered either way, since the tracker may clear the token before the tap.
        App.accessToken = AccessToken.getCurrentAccessToken();
        // Facebook login results reach the callback below only through this manager, which
        // onActivityResult feeds.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        Log.d(TAG, "FacebookCallback onSuccess: ");
                        // The fresh token replaces any older one before checkFBToken reads it.
                        App.accessToken = loginResult.getAccessToken();
                        checkFBToken();
                        Log.e(TAG, "onSuccess: " + loginResult.getAccessToken());
                    }

                    @Override
                    public void onCancel() {
                        Log.d(TAG, "FacebookCallback onCancel: ");
                    }

                    @Override
                    public void onError(FacebookException error) {
                        Log.d(TAG, "FacebookCallback onError: ");
                    }
                });
    }


    /**
     * Each id here gets a listener from the view binder. The sign-in and create-account screens
     * open on top of this one, while skip finishes it.
     */
    @OnClick({R.id.li_btn_sign_in, R.id.li_btn_fb, R.id.li_btn_create_account, R.id.btn_skip})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.li_btn_sign_in:
                Intent gotoSignInActivity = new Intent(this, SignInActivity.class);
                startActivity(gotoSignInActivity);
                break;
            case R.id.li_btn_fb:
                // With no token held, the SDK login runs asking for user_photos and email; its
                // outcome arrives later in the FacebookCallback, whose onSuccess calls
                // checkFBToken.
                if (App.accessToken == null) {
                    LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("user_photos", "email"));
                } else {
                    checkFBToken();
                }
                break;
            case R.id.li_btn_create_account:
                Intent gotoCreateAccActivity = new Intent(this, CreateAccountActivity.class);
                startActivity(gotoCreateAccActivity);
                break;
            case R.id.btn_skip:
                Intent gotoMainActivity = new Intent(this, WelcomeToMainActivity.class);
                startActivity(gotoMainActivity);
                finish();
                break;
        }
    }

    /**
     * Sends only the Facebook token to the register service, with every other field empty. Non-200
     * responses do nothing; a failure shows a toast.
     */
    private void checkFBToken() {
        Call<RegisterModel> registerModelCall = Api.userRegisterService().userRegisterService("", "", "", App.accessToken.getToken(), "", "", "");
        registerModelCall.enqueue(new Callback<RegisterModel>() {
            @Override
            public void onResponse(Call<RegisterModel> call, Response<RegisterModel> response) {
                // On success the flag and server token are saved, so a later launch of this screen
                // goes straight to MainActivity through the check in onCreate.
                if (response.code() == 200) {
                    if (response.body().isSuccess()) {
                        App.pm.setIsLogin(true);
                        App.pm.setAccessToken(response.body().getAccess_token());
                        Intent intent = new Intent(WelcomeActivity.this, WelcomeToMainActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        // A failed registration opens account creation with the facebook extra set
                        // to true, and this screen stays underneath.
                        Intent gotoCreateAccFB = new Intent(WelcomeActivity.this, CreateAccountActivity.class);
                        gotoCreateAccFB.putExtra("facebook", true);
                        startActivity(gotoCreateAccFB);
                    }

                }
            }

            @Override
            public void onFailure(Call<RegisterModel> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Connection failed", Toast.LENGTH_LONG).show();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without forwarding here, the login screen's result would never reach the registered
        // FacebookCallback.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The tracker is null when onCreate took the logged-in branch, so this check keeps
        // onDestroy from failing there.
        if (accessTokenTracker != null)
            accessTokenTracker.stopTracking();
    }

}
