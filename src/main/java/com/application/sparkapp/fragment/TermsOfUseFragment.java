/*
 * The six sign-up values come in as arguments and are restored in onCreate; on accept they are
 * posted with the terms flag through the register service. A 200 reply with success and a token
 * stores the token and the login flag. It then either hands back to CreateAccountActivity, when
 * that activity expects a result, or starts WelcomeToMainActivity in a fresh task. Other replies
 * show the server's first error message or a connection dialog. The host must be
 * CreateAccountActivity, because the reply handler casts to it.
 */
package com.application.sparkapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.application.sparkapp.Api.Api;
import com.application.sparkapp.App;
import com.application.sparkapp.R;
import com.application.sparkapp.activity.CreateAccountActivity;
import com.application.sparkapp.activity.WelcomeToMainActivity;
import com.application.sparkapp.model.RegisterModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Last step of sign-up. It shows the terms of use, and accepting them posts the registration
 * again with confirm_term_of_use "1", which makes the account and logs it in.
 */
public class TermsOfUseFragment extends BaseFragment {
    private static final String TAG = "TermsOfUseFragment";

    /**
     * Registration values handed on from OTPFragment, posted unchanged.
     */
    String email;
    String pass;
    String phone;
    String fbToken;
    String otpToken;
    String otpCode;

    /**
     * The system recreates fragments through this empty public constructor; the values then come
     * back from the arguments Bundle, not from the fields.
     */
    public TermsOfUseFragment() {
    }

    /**
     * These argument keys must match the ones read in onCreate.
     */
    public static TermsOfUseFragment newInstance(String email, String pass, String phone,
                                                 String fbToken, String otpToken, String otpCode) {
        // The values go into the arguments rather than straight into the fields, so they survive
        // the system destroying and recreating the fragment.
        TermsOfUseFragment fragment = new TermsOfUseFragment();
        Bundle args = new Bundle();
        args.putString("email", email);
        args.putString("pass", pass);
        args.putString("phone", phone);
        args.putString("fbToken", fbToken);
        args.putString("otpToken", otpToken);
        args.putString("otpCode", otpCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field stays null and is posted as null.
        if (getArguments() != null) {
            Bundle args = getArguments();
            email = args.getString("email");
            pass = args.getString("pass");
            phone = args.getString("phone");
            fbToken = args.getString("fbToken");
            otpToken = args.getString("otpToken");
            otpCode = args.getString("otpCode");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_terms_of_use, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    private void postRegister() {
        showProgress();
        // All seven parameters are strings, so a swapped order would still compile; the order here
        // must match the service method's parameters.
        Call<RegisterModel> registerModelCall = Api.userRegisterService()
                .userRegisterService(email, pass, phone, fbToken, otpToken, otpCode, "1");
        registerModelCall.enqueue(new Callback<RegisterModel>() {
            @Override
            public void onResponse(Call<RegisterModel> call, Response<RegisterModel> response) {
                hideProgress();
                RegisterModel registerModel = response.body();
                // Only status 200 is read for success; any other status gets the generic dialog
                // without the server's message.
                if (response.code() == 200) {
                    // Both success and a non-null token are required; a success without a token
                    // falls to the message branch, and if that branch has no message either, the
                    // progress just disappears and nothing else is shown.
                    if (registerModel.isSuccess() && registerModel.getAccess_token() != null) {
                        App.pm.setAccessToken(registerModel.getAccess_token());
                        App.pm.setIsLogin(true);
                        // The cast requires the host to be CreateAccountActivity.
                        CreateAccountActivity activity = (CreateAccountActivity) getActivity();
                        if (activity.isReturnResult()) {
                            // Fetches the new user and finishes with its maxCredit.
                            activity.returnData();
                        } else {
                            Intent intent = new Intent(activity, WelcomeToMainActivity.class);
                            // The sign-up screens and the welcome screen under them are dropped.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            activity.finish();
                        }
                    } else if (registerModel.getMessage() != null && registerModel.getMessage().size() > 0) {
                        // Only the first message is shown: a reply with two messages shows the
                        // first one's error_message.
                        showDialog(registerModel.getMessage().get(0).getError_message());
                    }
                } else {
                    showDialog("Connection failed");
                }
            }

            @Override
            public void onFailure(Call<RegisterModel> call, Throwable t) {
                hideProgress();
                // A transport failure stores nothing, so tapping accept again resends the same
                // values.
                showDialog("Connection failed");
            }
        });
    }

    @OnClick({R.id.btn_back, R.id.li_btn_accept})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // Pops back to the OTP screen, which keeps its token.
                getActivity().onBackPressed();
                break;
            case R.id.li_btn_accept:
                // Each tap posts again; the binder's debouncing drops only taps that come close
                // together.
                postRegister();
                break;
        }
    }
}
