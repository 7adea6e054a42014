/*
 * Lets the user type a four-digit one-time code to confirm a phone change for the user passed in
 * the launching intent. On resume it requests an OTP token for the user's phone if none is held,
 * then wires the digit fields so typing moves focus forward and backspace moves it back. When the
 * four fields together hold four characters, the code is joined and sent with the token and the
 * user's current profile values in a profile edit call. otpToken, set by the token call, and
 * otpCode, set by the fourth field's watcher, are the shared state that the submit call reads; the
 * fields are cleared after every submit result.
 */
package com.application.sparkapp.activity;

import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.application.sparkapp.Api.Api;
import com.application.sparkapp.App;
import com.application.sparkapp.R;
import com.application.sparkapp.model.BaseResponseModel;
import com.application.sparkapp.model.MessageEntity;
import com.application.sparkapp.model.OTPModel;
import com.application.sparkapp.model.UserModel;

import java.util.List;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OTPChangePhoneActivity extends BaseActivity {
    private static final String TAG = "OTPFragment";

    @BindView(R.id.ed_digi1)
    EditText edDigi1;
    @BindView(R.id.ed_digi2)
    EditText edDigi2;
    @BindView(R.id.ed_digi3)
    EditText edDigi3;
    @BindView(R.id.ed_digi4)
    EditText edDigi4;
    @BindView(R.id.tv_error_otp)
    TextView tvErrorOtp;

    @BindViews({R.id.ed_digi1, R.id.ed_digi2, R.id.ed_digi3, R.id.ed_digi4})
    List<AppCompatEditText> edtDigits;

    private UserModel user;
    private String otpCode;
    private String otpToken;

    /**
     * Returns true, so the touch is consumed and the field does not handle it itself; only the
     * keyboard is shown, for whichever view already has focus, not necessarily the touched one.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            final View view = OTPChangePhoneActivity.this.getWindow().getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
            return true;
        }
    };

    /**
     * On backspace release, moves back one field: if the cursor is in field index 2 and the fourth
     * field is empty, field index 1 is cleared and focused. Returns false so the key still reaches
     * the field's own handling.
     */
    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, android.view.KeyEvent event) {
            if ((keyCode == android.view.KeyEvent.KEYCODE_DEL) && (event.getAction() == android.view.KeyEvent.ACTION_UP)) {
                if (edDigi4.getText().toString().length() == 0) {
                    // The tag is the list index set in setLogicNumInEdt; this listener is only
                    // attached after those tags exist.
                    int position = (int) v.getTag();
                    // Position 0 has no field before it, so the first field is never moved from.
                    if (position > 0 && position < edtDigits.size()) {
                        Log.d(TAG, "---------------------- edDigit onKey: " + position);
                        // The previous field's key listener is detached while it is cleared and
                        // focused, then attached again.
                        edtDigits.get(position - 1).setOnKeyListener(null);
                        edtDigits.get(position - 1).setText("");
                        edtDigits.get(position - 1).requestFocus();
                        edtDigits.get(position - 1).setOnKeyListener(keyListener);
                    }
                }
            }
            return false;
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_change_phone);
        ButterKnife.bind(this);


        // The user supplies the phone for the token request and every profile value sent on
        // submit.
        user = Parcels.unwrap(getIntent().getParcelableExtra("data"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A token is requested only when none is held, so returning to the screen keeps the
        // current one; the resend button asks for a new one.
        if (TextUtils.isEmpty(otpToken))
            getTokenOTP();

        setLogicNumInEdt();

        edDigi1.requestFocus();
    }

    private void setLogicNumInEdt() {
        edDigi1.requestFocus();

        // requestFocus reports whether focus was taken; the keyboard is only asked for in that
        // case.
        if (edDigi1.requestFocus()) {
            InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            imm.showSoftInput(edDigi1, InputMethodManager.SHOW_IMPLICIT);
        }

        // The fields are wired once (the tags are set then); a later resume only reopens the
        // keyboard, so each watcher runs once per change.
        if (edDigi4.getTag() != null) return;

        for (int i = 0; i < edtDigits.size(); i++) {
            // The tag holds the field's index, 0 to 3, and keyListener reads it to find the
            // previous field.
            edtDigits.get(i).setTag(i);
            edtDigits.get(i).addTextChangedListener(textWatcher1);
            // Every field but the first gets the backspace listener.
            if (i > 0)
                edtDigits.get(i).setOnKeyListener(keyListener);
            edtDigits.get(i).setOnTouchListener(touchListener);
        }

        edDigi1.addTextChangedListener(textWatcher1);
        edDigi2.addTextChangedListener(textWatcher2);
        edDigi3.addTextChangedListener(textWatcher3);
        edDigi4.addTextChangedListener(textWatcher4);
    }

    /**
     * Asks the server for an OTP token for the user's phone, showing progress until a result
     * arrives. On success the token is stored for submitProfile; a refusal shows each "phone"
     * error in a dialog whose OK leaves the screen; an HTTP error or a failed call shows a toast
     * asking to resend.
     */
    private void getTokenOTP() {
        showProgress();

        Call<OTPModel> otpModelCall = Api.otpToken().otpToken(user.getPhone());

        otpModelCall.enqueue(new Callback<OTPModel>() {
            @Override
            public void onResponse(Call<OTPModel> call, Response<OTPModel> response) {
                hideProgress();
                OTPModel otpModel = response.body();
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        otpToken = otpModel.getToken_otp();
                    } else {
                        if (response.body().getMessage() != null) {
                            for (MessageEntity messageEntity : response.body().getMessage()) {
                                // Only entries keyed "phone" are shown; one dialog opens for each
                                // such entry, and other keys are ignored.
                                if (messageEntity.getKey().equals("phone")) {
                                    showDialog(messageEntity.getError_message(), new DialogListener() {
                                        @Override
                                        public void onClickOk() {
                                            onBackPressed();
                                        }

                                        @Override
                                        public void onClickCancel() {

                                        }
                                    });
                                }
                            }
                        }
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "connection error. Please resend OTP", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<OTPModel> call, Throwable t) {
                hideProgress();
                Toast.makeText(getApplicationContext(), "connection error. Please resend OTP", Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Moves focus to the second field once the first field holds exactly one character.
     */
    private TextWatcher textWatcher1 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() == 1) {
                edDigi2.requestFocus();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Moves focus to the third field once the second holds exactly one character.
     */
    private TextWatcher textWatcher2 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() == 1) {
                edDigi3.requestFocus();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Moves focus to the fourth field once the third holds exactly one character.
     */
    private TextWatcher textWatcher3 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() == 1) {
                edDigi4.requestFocus();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private TextWatcher textWatcher4 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The code is rebuilt from all four fields on every change to the fourth, e.g.
            // "1"+"2"+"3"+"4" gives "1234".
            String n1 = edDigi1.getText().toString();
            String n2 = edDigi2.getText().toString();
            String n3 = edDigi3.getText().toString();
            String n4 = edDigi4.getText().toString();
            otpCode = n1 + n2 + n3 + n4;

            // A submit is only sent once the joined text is four characters long; an emptied field
            // gives a shorter code and nothing is sent.
            if (otpCode.length() == 4) {
                submitProfile();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any change to the fourth field, including the clears done by resetOTP, puts focus
            // back on the first field.
            edDigi1.requestFocus();
        }
    };

    /**
     * Sends a profile edit that keeps the user's name, NRIC/FIN, gender and birthday, passes true,
     * and adds the phone with otpToken and otpCode for the server to check. Success shows a dialog
     * whose OK closes the screen; a refusal shows the server's "user_validate_code" message in the
     * error label.
     */
    private void submitProfile() {
        showProgress();

        // The earlier error is hidden before each new attempt, so only this attempt's result is
        // shown.
        hideValidate();
        Call<BaseResponseModel> submitCall = Api.editProfile().edit(
                App.pm.getAccessToken(),
                user.getFull_name(),
                user.getNric_fin(),
                user.getGender(),
                user.getBirthday(),
                true,
                user.getPhone(),
                otpToken,
                otpCode
        );

        submitCall.enqueue(new Callback<BaseResponseModel>() {
            @Override
            public void onResponse(Call<BaseResponseModel> call, Response<BaseResponseModel> response) {
                hideProgress();
                // The fields are cleared after every response; clearing the fourth field reruns
                // its watcher with an empty code, so nothing is submitted again.
                resetOTP();
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        showDialog("Success", new DialogListener() {
                            @Override
                            public void onClickOk() {
                                finish();
                            }

                            @Override
                            public void onClickCancel() {

                            }
                        });
                    } else {
                        if (response.body().getMessage() != null
                                && response.body().getMessage().size() > 0) {
                            for (MessageEntity messageEntity : response.body().getMessage()) {
                                // Only messages keyed "user_validate_code" reach the label; if
                                // there are several, the last one's text stays.
                                if (messageEntity.getKey().equals("user_validate_code")) {
                                    tvErrorOtp.setVisibility(View.VISIBLE);
                                    tvErrorOtp.setText(messageEntity.getError_message());
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponseModel> call, Throwable t) {
                hideProgress();
                resetOTP();
                // A failed call also clears the fields, so the user types the whole code again.
                Toast.makeText(getApplicationContext(), "connection error", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Empties the fields in order, first to fourth, so when the fourth field's watcher runs, the
     * first three are already empty.
     */
    private void resetOTP() {
        edDigi1.setText("");
        edDigi2.setText("");
        edDigi3.setText("");
        edDigi4.setText("");
    }

    private void hideValidate() {
        tvErrorOtp.setVisibility(View.GONE);
    }

    /**
     * Back leaves the screen; resend empties every digit field and asks for a new token, which
     * replaces otpToken if it arrives.
     */
    @OnClick({R.id.btn_back, R.id.tv_resend})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.tv_resend:
                for (int i = 0; i < edtDigits.size(); i++) {
                    // Each clear runs the field watchers; the code then has fewer than four
                    // characters, so no submit is sent.
                    edtDigits.get(i).setText("");
                }
                getTokenOTP();
                break;
        }
    }
}
