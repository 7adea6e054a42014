/*
 * Sends a password reset for the typed email. onCreate sets the layout and binds the views, and a
 * tap on send passes the field's text to postForgetPassword. That method shows the progress
 * dialog, hides any old error and enqueues the call. The callback hides the progress, then picks
 * one outcome: a reply dialog on success, the server's first error under the field on refusal, or
 * a toast when there is no usable answer.
 */
package com.application.sparkapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.application.sparkapp.Api.Api;
import com.application.sparkapp.R;
import com.application.sparkapp.model.MessageEntity;
import com.application.sparkapp.model.request.ForgetPasswordRequestModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the server to mail a password reset to the typed email. The email is sent as typed; the
 * server reports an empty or unknown one, and its message shows under the field.
 */
public class ForgotPasswordActivity extends BaseActivity {
    private static final String TAG = "ForgotPasswordActivity";

    @BindView(R.id.ed_email)
    EditText edEmail;

    @BindView(R.id.tv_email_error)
    TextView tvEmailError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        // The layout must be set first, because bind looks edEmail and tvEmailError up in it.
        ButterKnife.bind(this);
    }

    private void postForgetPassword(String email) {
        showProgress();
        // Hides the last attempt's error, so a retry never shows a stale message beside the new
        // reply.
        tvEmailError.setVisibility(View.GONE);
        Call<ForgetPasswordRequestModel> forgetPasswordCall = Api.postForgetPassword().postForgetPassword(email);
        forgetPasswordCall.enqueue(new Callback<ForgetPasswordRequestModel>() {
            @Override
            public void onResponse(Call<ForgetPasswordRequestModel> call, Response<ForgetPasswordRequestModel> response) {
                hideProgress();
                // Only 200 counts as an answer. Any other code, for example 500, gets the same
                // toast as a network failure.
                if (response.code() == 200) {
                    ForgetPasswordRequestModel data = response.body();
                    if (data.isSuccess()) {
                        // The server's reply is shown, and OK goes back to sign-in.
                        showDialog(replyOf(data), new DialogListener() {
                            @Override
                            public void onClickOk() {
                                finish();
                            }

                            @Override
                            public void onClickCancel() {

                            }
                        });
                    } else if (data.getMessage() != null && data.getMessage().size() > 0) {
                        // Only the first message is shown. A refusal that comes with no messages
                        // hides the progress and shows nothing.
                        tvEmailError.setVisibility(View.VISIBLE);
                        tvEmailError.setText(data.getMessage().get(0).getError_message());
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Connection failed", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ForgetPasswordRequestModel> call, Throwable t) {
                // Runs when there is no HTTP reply at all, such as no network or a body that
                // cannot be parsed.
                hideProgress();
                Toast.makeText(getApplicationContext(), "Connection failed", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The first message the server sent with a success, e.g. that the mail is on its way.
     */
    private String replyOf(ForgetPasswordRequestModel data) {
        // The first non-null error_message wins. For example, the messages [null, "Mail sent"]
        // give "Mail sent", while a null list or one with only nulls gives "Success".
        if (data.getMessage() != null) {
            for (MessageEntity messageEntity : data.getMessage()) {
                if (messageEntity.getError_message() != null) {
                    return messageEntity.getError_message();
                }
            }
        }
        return "Success";
    }

    @OnClick({R.id.btn_back, R.id.li_btn_send})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // This leaves the screen without sending anything.
                onBackPressed();
                break;
            case R.id.li_btn_send:
                postForgetPassword(edEmail.getText().toString());
                break;
        }
    }
}
