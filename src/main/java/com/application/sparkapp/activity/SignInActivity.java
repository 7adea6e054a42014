/*
 * Signs a user in with email and password. The sign-in tap runs checkAndSignIn, which requires a
 * non-empty email and then calls userLogin; a reply carrying an access token stores the token,
 * sets the login flag and opens WelcomeToMainActivity, while a reply without one shows the first
 * server error under the password. The back and forgot-password views are also handled by onClick.
 */
package com.application.sparkapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.application.sparkapp.Api.Api;
import com.application.sparkapp.App;
import com.application.sparkapp.R;
import com.application.sparkapp.dal.PreferenceManager;
import com.application.sparkapp.model.LoginModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignInActivity extends AppCompatActivity {
    private static final String TAG = "SignInActivity";


    @BindView(R.id.ed_email)
    EditText edEmail;

    @BindView(R.id.ed_pass)
    EditText edPass;

    @BindView(R.id.tv_email_error)
    TextView tvEmailError;

    @BindView(R.id.tv_pass_error)
    TextView tvPassError;

    /**
     * Created in onCreate and used only to set the login flag, while the token itself is stored
     * through App.pm.
     */
    PreferenceManager preferenceManager;

    private String sEmail;
    private String sPass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        ButterKnife.bind(this);
        preferenceManager = new PreferenceManager(this);
    }

    private void checkAndSignIn() {
        sEmail = edEmail.getText().toString();
        sPass = edPass.getText().toString();

        // Only the email is checked here; the password is sent as typed, even when empty, and the
        // server decides.
        if (sEmail.isEmpty()) {
            tvEmailError.setVisibility(View.VISIBLE);
            // The password error is hidden too, so a message left over from an earlier attempt
            // does not stay on screen.
            tvPassError.setVisibility(View.GONE);

        } else {
            tvEmailError.setVisibility(View.GONE);
            tvPassError.setVisibility(View.GONE);
            userLogin(sEmail, sPass);
        }
    }

    private void userLogin(String email, String pass) {
        // enqueue delivers the callbacks on the main thread, so the views and activity can be used
        // directly in them.
        Call<LoginModel> userModelCall = Api.userLogin().userLogin(email, pass);
        userModelCall.enqueue(new Callback<LoginModel>() {
            @Override
            public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {
                // Non-200 responses leave the screen unchanged; a network failure shows a toast.
                if (response.code() == 200) {
                    Log.e(TAG, "onResponse: response = " + response.body().toString());
                    // A token in the body marks success; without one the body is expected to carry
                    // an error message.
                    if (response.body().getAccess_token() != null) {
                        App.pm.setAccessToken(response.body().getAccess_token());
                        Log.e(TAG, "onResponse: response if");
                        preferenceManager.setIsLogin(true);
                        Intent intent = new Intent(SignInActivity.this, WelcomeToMainActivity.class);
                        // CLEAR_TOP removes any activities above an existing WelcomeToMainActivity
                        // in the task, and finish also drops this screen, so back does not return
                        // to sign-in.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } else {
                        Log.e(TAG, "onResponse: response else if");
                        tvPassError.setVisibility(View.VISIBLE);
                        // Only the first message in the list is shown.
                        tvPassError.setText(response.body().getMessage().get(0).getError_message());
                    }
                }
            }

            @Override
            public void onFailure(Call<LoginModel> call, Throwable t) {
                // A network failure leaves both error labels as they were and only shows a toast.
                Toast.makeText(getApplicationContext(), "Connection failed", Toast.LENGTH_LONG).show();
            }
        });
    }


    @OnClick({R.id.btn_back, R.id.tv_forgot_pass, R.id.txt_sign_in})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.tv_forgot_pass:
                // Opened without finishing, so pressing back there returns to this screen with its
                // input kept.
                Intent gotoForgotPassActivity = new Intent(this, ForgotPasswordActivity.class);
                startActivity(gotoForgotPassActivity);
                break;
            case R.id.txt_sign_in:
                checkAndSignIn();
                break;
        }
    }
}
