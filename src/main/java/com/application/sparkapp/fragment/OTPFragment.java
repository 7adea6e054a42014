/*
 * Collects a four-digit one-time code during sign-up. onCreate reads email, pass, phone and
 * fbToken from the arguments, and onCreateView binds the views and requests an OTP token for the
 * phone. When the token arrives, setLogicNumInEdt wires listeners that move focus across the four
 * fields and post the code once the fourth field completes four characters. postOTP sends the code
 * with the registration data. A reply carrying a user_validate_code message shows that error and
 * clears the fields; other replies replace the container with TermsOfUseFragment on the back
 * stack. Resend clears the fields and requests a new token, and back leaves the screen.
 */
package com.application.sparkapp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.application.sparkapp.Api.Api;
import com.application.sparkapp.R;
import com.application.sparkapp.model.MessageEntity;
import com.application.sparkapp.model.OTPModel;
import com.application.sparkapp.model.RegisterModel;
import com.application.sparkapp.utils.KeyboardManager;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OTPFragment extends BaseFragment {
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

    /**
     * Same four views as edDigi1 to edDigi4, in that order; setLogicNumInEdt tags each with its
     * index here, and keyListener reads that index.
     */
    @BindViews({R.id.ed_digi1, R.id.ed_digi2, R.id.ed_digi3, R.id.ed_digi4})
    List<AppCompatEditText> edtDigits;

    /**
     * These four come only from the arguments and are passed unchanged to the register call and to
     * TermsOfUseFragment; an absent key leaves the field null.
     */
    String email;
    String pass;
    String phone;
    String fbToken;
    /**
     * Set only by a successful token response. While it is empty, onCreateView requests a token,
     * so a recreated view on this same instance reuses the value instead of fetching again, and
     * onViewStateRestored wires that view's fields.
     */
    String otpToken;
    /**
     * Rebuilt from all four fields on every text change in the fourth field, then used by postOTP
     * and passed on to the terms screen.
     */
    String otpCode;

    public OTPFragment() {
    }

    /**
     * Values go into the arguments Bundle rather than fields, so onCreate can read them again when
     * the system recreates the fragment.
     */
    public static OTPFragment newInstance(String email, String pass,
                                          String phone, String fbToken) {
        OTPFragment fragment = new OTPFragment();
        Bundle args = new Bundle();
        args.putString("email", email);
        args.putString("pass", pass);
        args.putString("phone", phone);
        args.putString("fbToken", fbToken);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Bundle args = getArguments();
            email = args.getString("email");
            pass = args.getString("pass");
            phone = args.getString("phone");
            fbToken = args.getString("fbToken");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_otp, container, false);
        ButterKnife.bind(this, view);
        // Focus is placed before any listener exists, so this does not advance anything.
        edDigi1.requestFocus();
        if (TextUtils.isEmpty(otpToken)) {
            //get OTP Token
            getTokenOTP();
        }
        return view;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // A view made again with the token kept (back from the terms) gets no token reply, so its
        // fields are wired here, after their digits are restored: restoring them posts nothing.
        if (!TextUtils.isEmpty(otpToken)) setLogicNumInEdt();
    }

    /**
     * Called after a token arrives, or on a view made again once a token is kept, so the fields
     * have no auto-advance or delete handling until then.
     */
    private void setLogicNumInEdt() {
        // The keyboard is shown only for a view that currently holds focus; with none focused,
        // this step is skipped.
        View view = getActivity().getWindow().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }

        for (int i = 0; i < edtDigits.size(); i++) {
            // Tag is the position 0 to 3. The first field gets no key listener because there is no
            // earlier field to step back to.
            edtDigits.get(i).setTag(i);
            edtDigits.get(i).addTextChangedListener(textWatcher1);

            if (i > 0)
                edtDigits.get(i).setOnKeyListener(keyListener);

            edtDigits.get(i).setOnTouchListener(touchListener);
        }

        // Listeners run in the order added, so each field's own watcher acts after the shared
        // textWatcher1 and decides where focus ends. Example: one digit in field 3 focuses field
        // 2, then textWatcher3 moves it to field 4.
        edDigi1.addTextChangedListener(textWatcher1);
        edDigi2.addTextChangedListener(textWatcher2);
        edDigi3.addTextChangedListener(textWatcher3);
        edDigi4.addTextChangedListener(textWatcher4);
    }

    /**
     * Returning true consumes the touch, so a tap does not move the cursor or focus to the tapped
     * field; it only shows the keyboard again for whichever field already has focus.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            View view2 = getActivity().getWindow().getCurrentFocus();
            if (view2 != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(view2, InputMethodManager.SHOW_IMPLICIT);
            }

            return true;
        }
    };

    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            // Acts only on the release of the delete key, and only while field 4 is empty.
            // Example: delete in field 3 (tag 2) clears field 2 (index 1) and focuses it.
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_UP
                    && edDigi4.getText().toString().length() == 0) {
                int position = (int) view.getTag();
                if (position > 0 && position < edtDigits.size()) {
                    Log.d(TAG,"---------------------- edDigit onKey: " + position);
                    // The earlier field's key listener is detached while it is cleared and
                    // focused, and attached again afterwards.
                    edtDigits.get(position - 1).setOnKeyListener(null);
                    edtDigits.get(position - 1).setText("");
                    edtDigits.get(position - 1).requestFocus();
                    edtDigits.get(position - 1).setOnKeyListener(keyListener);
                }
            }
            // Returning false lets the field still handle the delete key itself.
            return false;
        }
    };

    private TextWatcher textWatcher1 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            // s is the field's whole text, so emptying a field never moves focus; only reaching
            // exactly one character does.
            if (s.length() == 1) {
                edDigi2.requestFocus();
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    private TextWatcher textWatcher2 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            if (s.length() == 1) {
                edDigi3.requestFocus();
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    private TextWatcher textWatcher3 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            if (s.length() == 1) {
                edDigi4.requestFocus();
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    private TextWatcher textWatcher4 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            String n1 = edDigi1.getText().toString();
            String n2 = edDigi2.getText().toString();
            String n3 = edDigi3.getText().toString();
            String n4 = edDigi4.getText().toString();

            // The code is posted when the combined length is 4, a check on the total length rather
            // than on each field. Example: 1, 2, 3 and 4 make 1234, which is posted at once.
            otpCode = n1 + n2 + n3 + n4;
            if (otpCode.length() == 4) {
                //POST the OTP code with the registration data
                postOTP();
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Runs after every change to field 4, including clearing, so focus returns to the
            // first field.
            edDigi1.requestFocus();
        }
    };

    private void getTokenOTP() {
        showProgress();

        Call<OTPModel> otpModelCall = Api.otpToken().otpToken(phone);

        otpModelCall.enqueue(new Callback<OTPModel>() {
            @Override
            public void onResponse(Call<OTPModel> call, Response<OTPModel> response) {
                // The screen went (the phone turned) while the request was on its way.
                if (getActivity() == null) return;
                hideProgress();
                // Retrofit gives a null body for a non-2xx reply, so the body is read only inside
                // the 200 branch.
                OTPModel otpModel = response.body();

                if (response.code() == 200) {
                    if (response.body().isSuccess()) {
                        otpToken = otpModel.getToken_otp();
                        // A resent token leaves fields already wired (tagged) as they are, so the
                        // code is posted once.
                        if (edDigi4.getTag() == null) setLogicNumInEdt();
                    } else {
                        // Only messages keyed phone raise a dialog, and its OK leaves this screen;
                        // a failure with other keys changes nothing.
                        if (response.body().getMessage() != null) {
                            for (MessageEntity messageEntity : response.body().getMessage()) {
                                if (messageEntity.getKey().equals("phone")) {
                                    showDialog(messageEntity.getError_message(), new DialogListener() {
                                        @Override
                                        public void onClickOk() {
                                            getActivity().onBackPressed();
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
                    Toast.makeText(getActivity(), "connection error. Please resend OTP", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<OTPModel> call, Throwable t) {
                if (getActivity() == null) return;
                hideProgress();
                Toast.makeText(getActivity(), "connection error. Please resend OTP", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void postOTP() {
        // The keyboard is hidden and the previous error cleared before the request, so a new error
        // shows only when the reply carries one.
        KeyboardManager.hideSoftKeyboard(getActivity());
        showProgress();
        tvErrorOtp.setVisibility(View.GONE);

        Call<RegisterModel> registerModelCall = Api.userRegisterService()
                .userRegisterService(email, pass, phone, fbToken, otpToken, otpCode, "");

        registerModelCall.enqueue(new Callback<RegisterModel>() {
            @Override
            public void onResponse(Call<RegisterModel> call, Response<RegisterModel> response) {
                if (getActivity() == null) return;
                hideProgress();
                RegisterModel registerModel = response.body();
                // A 200 with an empty message list does nothing: no navigation, no error, and the
                // code stays in the fields. A non-200 reply shows a toast and clears them.
                if (response.code() == 200 && registerModel.getMessage().size() > 0) {
                    boolean success = true;
                    for (int i = 0; i < registerModel.getMessage().size(); i++) {
                        // Only the user_validate_code key marks failure. Example: a 200 whose
                        // messages all have other keys still counts as success and moves to the
                        // terms screen.
                        if (registerModel.getMessage().get(i).getKey().equals("user_validate_code")) {
                            tvErrorOtp.setVisibility(View.VISIBLE);
                            tvErrorOtp.setText(registerModel.getMessage().get(i).getError_message());
                            edDigi1.requestFocus();
                            edDigi1.setEnabled(true);
                            success = false;
                        }
                    }
                    if (success) {
                        // Added to the back stack, so leaving the terms screen returns here with
                        // otpToken kept.
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container,
                                TermsOfUseFragment.newInstance(email, pass, phone, fbToken, otpToken, otpCode))
                                .addToBackStack("OTPFragment")
                                .commit();
                    } else {
                        // Clearing fires the field watchers; field 4 goes empty, so the rebuilt
                        // code is shorter than 4 and is not posted again.
                        clearOTP();
                    }
                } else if (response.code() != 200) {
                    Toast.makeText(getActivity(), "Connection failed", Toast.LENGTH_LONG).show();
                    clearOTP();
                }
            }

            @Override
            public void onFailure(Call<RegisterModel> call, Throwable t) {
                // After a network failure the fields are emptied so the user enters the code
                // again.
                hideProgress();
                clearOTP();
            }
        });
    }

    /**
     * Each setText fires that field's watchers; emptied fields never reach one character, so focus
     * does not advance, and clearing field 4 returns focus to field 1.
     */
    private void clearOTP() {
        edDigi1.setText("");
        edDigi2.setText("");
        edDigi3.setText("");
        edDigi4.setText("");

    }

    //**/==================== onClick =================================**/
    @OnClick({R.id.btn_back, R.id.tv_resend})
    public void onClick(View view) {
        // Views are told apart by id, since one method handles both back and resend.
        switch (view.getId()) {
            case R.id.btn_back:
                getActivity().onBackPressed();
                break;
            case R.id.tv_resend:
                //Clear edt, and Resend OTP
                for (int i = 0; i < edtDigits.size(); i++) {
                    // Clears the same views as edDigi1 to edDigi4. The fields stay tagged, so the
                    // new token does not wire them a second time.
                    edtDigits.get(i).setText("");
                }
                getTokenOTP();
                break;
        }
    }
}
