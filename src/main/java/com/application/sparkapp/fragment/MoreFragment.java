/*
 * Shows one of two panels depending on the saved login flag, and sends each row tap either to a
 * screen or to a logout request. onCreateView inflates and binds the views. onActivityCreated runs
 * after it: it marks the MORE tab in MainActivity, picks the panel and installs a back handler
 * that calls MainActivity.backToPrintNow, and onDestroyView removes that handler. Logout posts the
 * stored access token and, on any server reply, clears the saved login and starts WelcomeActivity
 * in a new cleared task. The host activity must be MainActivity, because each of these steps casts
 * to it.
 */
package com.application.sparkapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.application.sparkapp.Api.Api;
import com.application.sparkapp.App;
import com.application.sparkapp.R;
import com.application.sparkapp.activity.FAQActivity;
import com.application.sparkapp.activity.MainActivity;
import com.application.sparkapp.activity.SignInActivity;
import com.application.sparkapp.activity.WelcomeActivity;
import com.application.sparkapp.activity.more.AddressActivity;
import com.application.sparkapp.activity.more.ChangePasswordActivity;
import com.application.sparkapp.activity.more.ContactUsActivity;
import com.application.sparkapp.activity.more.ProfileActivity;
import com.application.sparkapp.model.LogoutModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fifth tab. A logged-in user gets the account screens and log out; a logged-out user gets
 * sign-in and create-account buttons. The FAQ is open to both.
 */
public class MoreFragment extends BaseFragment {
    private static final String TAG = "MoreFragment";

    @BindView(R.id.li_is_login)
    LinearLayout liIsLogin;
    @BindView(R.id.li_isnot_login)
    LinearLayout liIsnotLogin;

    /**
     * No arguments are set, because the fragment reads the login state from App.pm when its view
     * is set up.
     */
    public static MoreFragment newInstance() {
        MoreFragment fragment = new MoreFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more, container, false);
        // Binding must happen before onActivityCreated, because setupView uses liIsLogin and
        // liIsnotLogin, which stay null until they are bound.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((MainActivity) getActivity()).setTabState(MainActivity.MORE);
        // The panel is picked only here, from the login flag at the time the view is built; later
        // changes to the flag show only after the view is created again.
        setupView();
        ((MainActivity) getActivity()).setBackListener(new MainActivity.BackListener() {
            @Override
            public void onBackPressed() {
                ((MainActivity) getActivity()).backToPrintNow();
            }
        });
    }

    /**
     * Exactly one panel is visible, and the other is GONE so it takes no space; for example,
     * getIsLogin true shows the account rows and log out and hides the sign-in and create-account
     * buttons.
     */
    private void setupView() {
        if (App.pm.getIsLogin()) {
            liIsLogin.setVisibility(View.VISIBLE);
            liIsnotLogin.setVisibility(View.GONE);
        } else {
            liIsLogin.setVisibility(View.GONE);
            liIsnotLogin.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The login is cleared once the server has answered, whatever it said; a transport failure
     * leaves the user logged in.
     */
    private void userLogout() {
        // The progress shown here is hidden in both callbacks, so it stays up until the request
        // ends either way.
        showProgress();
        // The request carries the stored access token; enqueue runs it in the background and
        // Retrofit delivers the callbacks on the main thread.
        Call<LogoutModel> logoutModelCall = Api.userLogout().userLogout(App.pm.getAccessToken());
        logoutModelCall.enqueue(new Callback<LogoutModel>() {
            @Override
            public void onResponse(Call<LogoutModel> call, Response<LogoutModel> response) {
                hideProgress();
                // onResponse runs for any HTTP status, so an error reply such as a 401 also clears
                // the flag and the token here, before the welcome screen starts.
                App.pm.setIsLogin(false);
                App.pm.setAccessToken(null);
                Intent intent = new Intent(getActivity(), WelcomeActivity.class);
                // NEW_TASK with CLEAR_TASK removes every activity of the old task, MainActivity
                // included, so back cannot return to the logged-in tabs.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                getActivity().finish();
            }

            @Override
            public void onFailure(Call<LogoutModel> call, Throwable t) {
                hideProgress();
                // Nothing is cleared, so the logged-in panel stays and the user can tap log out
                // again.
                Toast.makeText(getActivity(), "Connection failed", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Drops the back handler so MainActivity no longer calls into this fragment.
     */
    @Override
    public void onDestroyView() {
        // getActivity() still returns the host during onDestroyView, so the cast on the next line
        // works after super.
        super.onDestroyView();
        ((MainActivity) getActivity()).setBackListener(null);
    }

    @OnClick({R.id.li_profile, R.id.li_address, R.id.li_change_password, R.id.li_contact_us,
            R.id.li_faq, R.id.li_log_out, R.id.li_btn_sign_in, R.id.li_btn_cre_acc})
    public void onClick(View view) {
        // Rows of both panels arrive here, but only the visible panel's rows can be tapped; an id
        // listed in @OnClick with no case below does nothing.
        switch (view.getId()) {
            case R.id.li_profile:
                startActivity(new Intent(getActivity(), ProfileActivity.class));
                break;
            case R.id.li_address:
                startActivity(new Intent(getActivity(), AddressActivity.class));
                break;
            case R.id.li_change_password:
                startActivity(new Intent(getActivity(), ChangePasswordActivity.class));
                break;
            case R.id.li_contact_us:
                startActivity(new Intent(getActivity(), ContactUsActivity.class));
                break;
            case R.id.li_faq:
                startActivity(new Intent(getActivity(), FAQActivity.class));
                break;
            case R.id.li_log_out:
                // Logout is asynchronous, and the screen changes only in userLogout's callbacks.
                userLogout();
                break;
            case R.id.li_btn_sign_in:
                // Sign-in opens on top of MainActivity, which stays in the back stack.
                startActivity(new Intent(getActivity(), SignInActivity.class));
                break;
            case R.id.li_btn_cre_acc:
                // As on the Join Event tab: the welcome screen replaces this one.
                startActivity(new Intent(getActivity(), WelcomeActivity.class));
                getActivity().finish();
                break;
        }
    }
}
