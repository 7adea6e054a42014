/*
 * Hosts the account-creation screen and picks a Facebook-based or plain sign-up fragment from the
 * launching intent. It can also hand a result back to whoever started it. A fragment calls
 * returnData(), which fetches the current user with the stored access token. On success it passes
 * the user's upload allowance to returnData(int), which sets RESULT_OK with a "maxCredit" extra
 * and closes the screen. A server message about the access token raises a dialog that logs the
 * user out, and a registered BackPressListener takes over the back button.
 */
package com.application.sparkapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.application.sparkapp.Api.Api;
import com.application.sparkapp.App;
import com.application.sparkapp.R;
import com.application.sparkapp.fragment.CreateAccountFacebookFragment;
import com.application.sparkapp.fragment.CreateAccountFragment;
import com.application.sparkapp.model.MessageEntity;
import com.application.sparkapp.model.UserModel;
import com.application.sparkapp.model.UserResponseModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateAccountActivity extends BaseActivity {

    private static final String TAG = "CreateAccountActivity";
    /**
     * Stays false unless the launching intent carries a "returnResult" extra; fragments read and
     * change it through the accessors below.
     */
    private boolean returnResult;
    private BackPressListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_create_account);

        if (getIntent().hasExtra("returnResult")) {
            returnResult = getIntent().getBooleanExtra("returnResult", false);
        }

        // Only the presence of the "facebook" extra matters, not its value; add is used because
        // the container starts empty on a fresh launch.
        if (getIntent().hasExtra("facebook")) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, CreateAccountFacebookFragment.newInstance()).commit();
        } else {
            getSupportFragmentManager().beginTransaction().add(R.id.container, CreateAccountFragment.newInstance()).commit();
        }
    }

    public boolean isReturnResult() {
        return returnResult;
    }

    public void setReturnResult(boolean returnResult) {
        this.returnResult = returnResult;
    }

    public void returnData() {
        loadData();
    }

    /**
     * The caller reads this value from the result intent under the "maxCredit" key, so a user
     * allowed 20 uploads gives maxCredit = 20.
     */
    public void returnData(int maxCredit) {
        Intent intent = new Intent();
        intent.putExtra("maxCredit", maxCredit);
        setResult(RESULT_OK, intent);
        finish();
    }


    private void loadData() {
        // The request runs asynchronously and Retrofit delivers the callback on the main thread,
        // so the dialog, toast and finish calls below can touch the UI directly.
        final Call<UserResponseModel> call = Api.getGetUserService().getUser(App.pm.getAccessToken());
        call.enqueue(new Callback<UserResponseModel>() {
            public UserModel user;

            @Override
            public void onResponse(Call<UserResponseModel> call, Response<UserResponseModel> response) {
                // With any status other than 200, nothing happens. The same holds for a 200 that
                // has no user and a null message list, and in both cases the screen stays open.
                if (response.code() == 200) {
                    if (response.body().isSuccess()) {
                        user = response.body().getUser();
                        if (user != null) {
                            returnData(user.getNumber_picture_can_upload());
                            return;
                        }
                    }
                    if (response.body().getMessage() != null) {
                        for (MessageEntity messageEntity : response.body().getMessage()) {
                            Log.d(TAG, "onResponse: " + messageEntity.getKey() + " = " + messageEntity.getError_message());
                            // The first message keyed "access_token" ends the loop. On OK the
                            // screen closes and the login flag is cleared, while Cancel leaves
                            // everything as is.
                            if (messageEntity.getKey().equals("access_token")) {
                                showDialog(messageEntity.getError_message(), new DialogListener() {
                                    @Override
                                    public void onClickOk() {
                                        finish();
                                        App.pm.setIsLogin(false);
                                    }

                                    @Override
                                    public void onClickCancel() {

                                    }
                                });
                                return;
                            }
                        }

                        // Reached only when messages exist but none of them is keyed
                        // "access_token".
                        Toast.makeText(getApplicationContext(), "Connection failed", Toast.LENGTH_LONG).show();
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<UserResponseModel> call, Throwable t) {
                // A transport failure only shows the toast; unlike the message path above, it does
                // not finish the activity.
                Toast.makeText(getApplicationContext(), "Connection failed", Toast.LENGTH_LONG).show();
            }
        });
    }

    public void returnToWelcome() {
        startActivity(new Intent(CreateAccountActivity.this, WelcomeActivity.class));
        finish();
    }


    public void setBackPressListener(BackPressListener listener) {
        this.listener = listener;
    }

    /**
     * A registered listener fully replaces the default behaviour, so it must close or navigate
     * itself if that is wanted; setting it back to null restores normal back handling.
     */
    @Override
    public void onBackPressed() {
        if (listener != null) {
            listener.onBackPress();
        } else {
            super.onBackPressed();
        }
    }

    public interface BackPressListener {
        void onBackPress();
    }

}
