/*
 * Email sign-up form. Continue reads the email, password, confirmation and phone, then sends the
 * email, password and phone in a register call. It then reads the reply's message list. Entries
 * keyed "email", "password" or "phone" show text under the matching field. An entry with any other
 * key either flags a password mismatch or, when the passwords match, opens OTPFragment for the
 * typed email, password and phone. Back leaves through the host activity, and the info icon shows
 * a tooltip.
 */
package com.application.sparkapp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.application.sparkapp.Api.Api;
import com.application.sparkapp.R;
import com.application.sparkapp.activity.CreateAccountActivity;
import com.application.sparkapp.model.RegisterModel;

import it.sephiroth.android.library.tooltip.Tooltip;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateAccountFragment extends Fragment {

    private static final String TAG = "CreateAccountFragment";
    @BindView(R.id.ed_pass)
    EditText edPass;
    @BindView(R.id.ed_email)
    EditText edEmail;
    @BindView(R.id.ed_con_pass)
    EditText edConPass;
    @BindView(R.id.ed_phone)
    EditText edPhone;
    @BindView(R.id.tv_error_email)
    TextView tvErrorEmail;
    @BindView(R.id.tv_error_password)
    TextView tvErrorPassword;
    @BindView(R.id.tv_error_con_password)
    TextView tvErrorConPassword;
    @BindView(R.id.tv_error_phone)
    TextView tvErrorPhone;
    @BindView(R.id.img_info)
    ImageView imgInfo;
    /**
     * Copies of the inputs from the last continue tap; they are refreshed on each tap and not read
     * elsewhere in this class.
     */
    private String sEdtPass;
    private String sEdtEmail;
    private String sEdtConPass;
    private String sEdtPhone;

    public CreateAccountFragment() {
        // Required empty public constructor
    }

    public static CreateAccountFragment newInstance() {
        CreateAccountFragment fragment = new CreateAccountFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_create_account, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * conpass is never sent. It is only compared with pass while the reply is read, so a mismatch
     * shows only once a reply arrives.
     */
    private void postUserRegister(final String email, final String pass, final String conpass, final String phone) {
        Call<RegisterModel> registerModelCall = Api.userRegisterService()
                .userRegisterService(email, pass, phone, "", "", "", "");
        registerModelCall.enqueue(new Callback<RegisterModel>() {
            @Override
            public void onResponse(Call<RegisterModel> call, Response<RegisterModel> response) {
                // The screen was left (back) while the request was on its way.
                if (getActivity() == null) return;
                RegisterModel data = response.body();
                int statuscode = response.code();
                Log.e(TAG, "onResponse: code" + statuscode);
                Log.e(TAG, "onResponse: raw" + response.raw());
                // Any other status code, or a 200 with an empty list, leaves the screen unchanged
                // and shows no message.
                if (statuscode == 200) {
                    if (data.getMessage().size() > 0) {
                        // Errors from an earlier reply are hidden, so only this reply's show.
                        tvErrorEmail.setVisibility(View.GONE);
                        tvErrorPassword.setVisibility(View.GONE);
                        tvErrorConPassword.setVisibility(View.GONE);
                        tvErrorPhone.setVisibility(View.GONE);
                        // Entries are handled in list order, and a later entry can undo an earlier
                        // one. For example, with an email error followed by a key "ok" and
                        // matching passwords, the first entry shows the email error; the second
                        // hides all four labels and opens OTP.
                        for (int i = 0; i < data.getMessage().size(); i++) {
                            Log.e(TAG, "onResponse: getMessage = " + data.getMessage().get(i).getError_message().toString());
                            Log.e(TAG, "onResponse: getKey = " + data.getMessage().get(i).getKey().toString());
                            if (data.getMessage().get(i).getKey().equals("email")) {
                                tvErrorEmail.setVisibility(View.VISIBLE);
                                tvErrorEmail.setText(data.getMessage().get(i).getError_message().toString());
                            } else if (data.getMessage().get(i).getKey().equals("password")) {
                                tvErrorPassword.setVisibility(View.VISIBLE);
                                tvErrorPassword.setText(data.getMessage().get(i).getError_message().toString());
                            } else if (data.getMessage().get(i).getKey().equals("phone")) {
                                tvErrorPhone.setVisibility(View.VISIBLE);
                                tvErrorPhone.setText(data.getMessage().get(i).getError_message());
                            } else if (!conpass.equals(pass)) {
                                // Reached only for an entry whose key is none of the three field
                                // names. When the passwords differ, such an entry marks the
                                // mismatch instead of moving on.
                                tvErrorConPassword.setVisibility(View.VISIBLE);
                                tvErrorConPassword.setText("Password not match");
                            } else {
                                // The passwords match and the key is not a field name, so every
                                // error label is cleared before the screen is left.
                                tvErrorConPassword.setVisibility(View.GONE);
                                tvErrorEmail.setVisibility(View.GONE);
                                tvErrorPassword.setVisibility(View.GONE);
                                tvErrorPhone.setVisibility(View.GONE);
                                if (!data.getMessage().get(i).getKey().equals("email") &&
                                        !data.getMessage().get(i).getKey().equals("password") &&
                                        !data.getMessage().get(i).getKey().equals("phone")) {
                                    // The first message that reaches this point opens the OTP
                                    // screen once; the rest of the list is not read.
                                    getActivity().getSupportFragmentManager()
                                            .beginTransaction()
                                            .replace(R.id.container,
                                                    OTPFragment.newInstance(email, pass, phone, ""))
                                            .addToBackStack("createAccount")
                                            .commit();
                                    // Stops the loop, so a second such entry cannot commit another
                                    // OTP transaction on top of the first.
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<RegisterModel> call, Throwable t) {
                // Skips the toast once the fragment has left its activity.
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "Connection failed", Toast.LENGTH_LONG).show();
            }
        });
    }

    @OnClick({R.id.btn_back, R.id.li_btn_con, R.id.img_info, R.id.activity_create_account})
    public void onClick(View view) {
        switch (view.getId()) {
            // The host must be CreateAccountActivity, or the cast in this branch throws
            // ClassCastException.
            case R.id.btn_back:
                ((CreateAccountActivity) getActivity()).returnToWelcome();
                break;

            case R.id.li_btn_con:
                sEdtEmail = edEmail.getText().toString();
                // Logs the EditText object itself, not its text.
                Log.e(TAG, "onCreate: edEmail" + edEmail);
                sEdtPass = edPass.getText().toString();
                sEdtConPass = edConPass.getText().toString();
                sEdtPhone = edPhone.getText().toString();
                // The values read now are what the request and any later OTP screen receive.
                postUserRegister(sEdtEmail, sEdtPass, sEdtConPass, sEdtPhone);
                break;

            case R.id.img_info:
                showTooltip();
                break;
        }
    }

    /**
     * The same tooltip as the phone step: id 101 above imgInfo, a 300 ms show delay and a width of
     * at most 500. It closes on any touch without consuming that touch.
     */
    private void showTooltip() {
        Tooltip.make(getActivity(),
                new Tooltip.Builder(101)
                        .anchor(imgInfo, Tooltip.Gravity.TOP)
                        .activateDelay(800)
                        .showDelay(300)
                        .text("This is for us to send you an SMS for your OTP confirmation")
                        .maxWidth(500)
                        .withArrow(true)
                        .withOverlay(false)
                        .withStyleId(R.style.ToolTipLayoutCustomStyle)
                        .closePolicy(Tooltip.ClosePolicy.TOUCH_ANYWHERE_NO_CONSUME, 0)
                        .build()
        ).show();
    }

}
