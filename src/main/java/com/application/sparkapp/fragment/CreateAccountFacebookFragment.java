/*
 * Phone-number step of sign-up through Facebook. The Facebook token is read once at creation.
 * Tapping confirm sends a register call carrying the typed phone and that token, with the other
 * values empty. A 200 reply without a "phone" error swaps in OTPFragment for the same phone and
 * token; a "phone" error passes its text to showDialog; any other code or a network failure shows
 * a toast. The info icon shows a tooltip explaining why the phone is asked for.
 */
package com.application.sparkapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.application.sparkapp.Api.Api;
import com.application.sparkapp.App;
import com.application.sparkapp.R;
import com.application.sparkapp.model.RegisterModel;

import it.sephiroth.android.library.tooltip.Tooltip;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateAccountFacebookFragment extends BaseFragment {

    @BindView(R.id.img_info)
    ImageView imgInfo;
    @BindView(R.id.img_bt_confirm)
    ImageView imgBtConfirm;
    @BindView(R.id.ed_phone)
    EditText edPhone;
    private String fbAccessToken;
    private static final String TAG = "CreateAccountFacebook";

    public CreateAccountFacebookFragment() {
        // Required empty public constructor
    }

    public static CreateAccountFacebookFragment newInstance() {
        CreateAccountFacebookFragment fragment = new CreateAccountFacebookFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from App.accessToken here rather than at send time, so a later change to that token
        // does not reach this screen's request.
        fbAccessToken = App.accessToken.getToken();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_create_accout_facebook, container, false);
        // Binds the @BindView fields and the @OnClick handler to this view; those fields are null
        // until this runs.
        ButterKnife.bind(this, view);
        return view;
    }


    private void postUserRegister(final String fbAccessToken) {
        // The phone is taken from the field when confirm is tapped and goes in the third slot. The
        // token goes in the fourth, and every other slot is an empty string.
        Call<RegisterModel> registerModelCall = Api.userRegisterService().userRegisterService("", "",
                edPhone.getText().toString(), fbAccessToken, "", "", "");
        registerModelCall.enqueue(new Callback<RegisterModel>() {
            @Override
            public void onResponse(Call<RegisterModel> call, Response<RegisterModel> response) {
                // The screen was left (back) while the request was on its way.
                if (getActivity() == null) return;
                RegisterModel data = response.body();
                // Checked before the body is used, since Retrofit gives a null body for an
                // unsuccessful reply.
                int statuscode = response.code();
                // A failed registration does not go on to OTP.
                if (statuscode != 200) {
                    Toast.makeText(getActivity(), "Connection failed", Toast.LENGTH_LONG).show();
                    return;
                }
                // Only a message keyed "phone" stops the flow. With only an "email" entry, for
                // example, the loop ends without a match and the OTP screen still opens.
                if (data.getMessage() != null) {
                    for (int i = 0; i < data.getMessage().size(); i++) {
                        if (data.getMessage().get(i).getKey().equals("phone")) {
                            showDialog(data.getMessage().get(i).getError_message());
                            return;
                        }
                    }
                }
                // Reached on success and when the message list is null, so both go on to OTP.
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container,
                                OTPFragment.newInstance("","",edPhone.getText().toString(),fbAccessToken))
                        .addToBackStack("createAccount")
                        .commit();
            }

            @Override
            public void onFailure(Call<RegisterModel> call, Throwable t) {
                // The same detach guard as in onResponse, needed because the Toast uses the
                // activity.
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "Connection failed", Toast.LENGTH_LONG).show();
            }
        });
    }

    @OnClick({R.id.btn_back, R.id.img_info, R.id.li_btn_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // Back hands control to the activity's own back handling.
                getActivity().onBackPressed();
                break;

            case R.id.img_info:
                showTooltip();
                break;

            case R.id.li_btn_confirm:
                postUserRegister(fbAccessToken);
                break;
        }
    }


    /**
     * Tooltip id 101 is anchored above imgInfo, appears after a 300 ms show delay and is capped at
     * width 500. It closes on a touch anywhere and lets that touch pass through to the views
     * below.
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
