/*
 * Lets the signed-in user change their password. onCreate binds the views and caches the access
 * token. Tapping the confirm control hides all three error labels and runs checkEdtIsEmpty. That
 * method checks locally only that the confirmation is filled in and equals the new password, and
 * then putChangeUserPassword sends the current and new passwords. The server's reply either fills
 * per-field error labels or, when there is no message list, shows a success dialog whose OK closes
 * the screen.
 */
package com.application.sparkapp.activity.more;

import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.application.sparkapp.Api.Api;
import com.application.sparkapp.App;
import com.application.sparkapp.R;
import com.application.sparkapp.activity.BaseActivity;
import com.application.sparkapp.model.request.UserRequestModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordActivity extends BaseActivity {
    @BindView(R.id.img_email)
    ImageView imgEmail;
    @BindView(R.id.edt_current_pass)
    AppCompatEditText edtCurrentPass;
    @BindView(R.id.img_pass)
    ImageView imgPass;
    @BindView(R.id.edt_new_pass)
    AppCompatEditText edtNewPass;
    @BindView(R.id.img_con_pass)
    ImageView imgConPass;
    @BindView(R.id.edt_con_pass)
    AppCompatEditText edtConPass;
    @BindView(R.id.img_bt_cre)
    ImageView imgBtCre;
    @BindView(R.id.tv_error_current_pass)
    TextView tvErrorCurrentPass;
    @BindView(R.id.tv_error_new_pass)
    TextView tvErrorNewPass;
    @BindView(R.id.tv_error_con_pass)
    TextView tvErrorConPass;

    /**
     * Snapshot of the three inputs, taken on each confirm tap; only the current and new passwords
     * are sent to the server.
     */
    private String sEdtCurrentPass, sEdtNewPass, sEdtConPass;
    private String accessToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        ButterKnife.bind(this);
        accessToken = App.pm.getAccessToken();

    }

    /**
     * The current and new password fields are not checked for emptiness here; those rules come
     * back from the server as old_password and new_password errors. Example: new "abc1" with
     * confirm "abc2" shows the mismatch message and sends nothing.
     */
    private void checkEdtIsEmpty() {
        sEdtCurrentPass = edtCurrentPass.getText().toString();
        sEdtNewPass = edtNewPass.getText().toString();
        sEdtConPass = edtConPass.getText().toString();
        if (!sEdtConPass.isEmpty()) {
            if (sEdtConPass.equals(sEdtNewPass)) {
                putChangeUserPassword();
            } else {
                tvErrorConPass.setVisibility(View.VISIBLE);
                tvErrorConPass.setText("Password is not match");
            }
        } else {
            tvErrorConPass.setVisibility(View.VISIBLE);
            tvErrorConPass.setText("Please enter confirm password");
        }
    }

    private void putChangeUserPassword() {
        Call<UserRequestModel> userModelPutCall = Api.putUserChangePass().putUserChangePass(
                accessToken,
                sEdtCurrentPass,
                sEdtNewPass
        );
        userModelPutCall.enqueue(new Callback<UserRequestModel>() {
            @Override
            public void onResponse(Call<UserRequestModel> call, Response<UserRequestModel> response) {
                if (response.code() == 200) {
                    // A null message list is the only success signal. A list that is present but
                    // empty shows neither errors nor the success dialog.
                    if (response.body().getMessage() != null) {
                        if (response.body().getMessage().size() != 0) {
                            for (int i = 0; i < response.body().getMessage().size(); i++) {
                                // Each entry's key picks the label to fill. Any other key hides
                                // both server-driven labels, including one filled by an earlier
                                // entry in the loop. The confirm-password label is never changed
                                // by the server reply.
                                if (response.body().getMessage().get(i).getKey().equals("old_password")) {
                                    tvErrorCurrentPass.setVisibility(View.VISIBLE);
                                    tvErrorCurrentPass.setText(response.body().getMessage().get(i).getError_message());

                                } else if (response.body().getMessage().get(i).getKey().equals("new_password")) {
                                    tvErrorNewPass.setVisibility(View.VISIBLE);
                                    tvErrorNewPass.setText(response.body().getMessage().get(i).getError_message());

                                } else

                                {
                                    tvErrorCurrentPass.setVisibility(View.GONE);
                                    tvErrorNewPass.setVisibility(View.GONE);
                                }

                            }

                        }
                    } else {
                        showDialog("Success", new DialogListener() {
                            @Override
                            public void onClickOk() {
                                finish();
                            }

                            @Override
                            public void onClickCancel() {

                            }
                        });
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Connection failed", Toast.LENGTH_LONG).show();
                }
            }

            // Failures and non-200 responses leave the screen unchanged and say the change failed.
            @Override
            public void onFailure(Call<UserRequestModel> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Connection failed", Toast.LENGTH_LONG).show();
            }
        });
    }

    @OnClick({R.id.btn_back, R.id.li_btn_con})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.li_btn_con:
                // All three labels are hidden before the check, so a new attempt shows only errors
                // from this tap's local check or server reply.
                tvErrorCurrentPass.setVisibility(View.GONE);
                tvErrorNewPass.setVisibility(View.GONE);
                tvErrorConPass.setVisibility(View.GONE);
                checkEdtIsEmpty();
                break;
        }
    }

}
