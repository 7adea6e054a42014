/*
 * Shows a screen for joining an event by a four-digit code, or a panel offering sign-in or account
 * creation when the stored login flag is false. When logged in, each digit field moves focus on as
 * it fills and steps back on delete. Every change to the fourth field joins the four digits and,
 * once they make four characters, sends them with the stored access token to the event lookup. A
 * 200 reply with error messages shows the error and clears the digits; otherwise the digits are
 * cleared, the keyboard is hidden and the container is swapped for the event detail screen on the
 * back stack. The host must be a MainActivity, which receives the tab state and back handling.
 */
package com.application.sparkapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.application.sparkapp.Api.Api;
import com.application.sparkapp.App;
import com.application.sparkapp.R;
import com.application.sparkapp.activity.MainActivity;
import com.application.sparkapp.activity.SignInActivity;
import com.application.sparkapp.activity.WelcomeActivity;
import com.application.sparkapp.model.EventModelGet;
import com.application.sparkapp.utils.KeyboardManager;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JoinEventFragment extends Fragment {
    private static final String TAG = "JoinEventFragment";
    //init variable
    // backspace on an empty last digit clears and focuses the previous digit
    private View.OnKeyListener keyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {

            // Only the key-up of delete is handled, so one press acts once; returning false leaves
            // the key for the field itself to process.
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_UP) {
                if (edDigi4.getText().toString().length()==0) {
                    // The tag is the field's position in edtDigits, set in setLogicNumInEdt; the
                    // bounds check keeps i - 1 inside the list.
                    int i = (int) v.getTag();
                    if (i > 0 && i < edtDigits.size()) {
                        Log.d(TAG, "---------------------- edDigit onKey: "+(i));
                        edtDigits.get(i - 1).setOnKeyListener(null);
                        edtDigits.get(i - 1).setText("");
                        edtDigits.get(i - 1).requestFocus();
                        edtDigits.get(i - 1).setOnKeyListener(this);

                    }
                }
            }

            return false;
        }
    };
    /**
     * Each of the first three watchers moves focus to the next field as soon as its field holds
     * exactly one character; clearing a field gives length 0 and leaves focus where it is.
     */
    private TextWatcher textWatcher2 = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start,int before, int count) {
            if(s.length()==1){
                edDigi3.requestFocus();
            }
        }
        public void beforeTextChanged(CharSequence s, int start,int count, int after) {}
        public void afterTextChanged(Editable s) {}
    };
    private TextWatcher textWatcher1 = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start,int before, int count) {
            if(s.length()==1){
                edDigi2.requestFocus();
            }
        }
        public void beforeTextChanged(CharSequence s, int start,int count, int after) {}
        public void afterTextChanged(Editable s) {}
    };
    private TextWatcher textWatcher3 = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start,int before, int count) {
            if(s.length()==1){
                edDigi4.requestFocus();
            }
        }
        public void beforeTextChanged(CharSequence s, int start,int count, int after) {}
        public void afterTextChanged(Editable s) {}
    };
    private TextWatcher textWatcher4 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
        public void onTextChanged(CharSequence s, int start,int before, int count) {
            String number1= edDigi1.getText().toString();
            String number2 = edDigi2.getText().toString();
            String number3 = edDigi3.getText().toString();
            String number4 = edDigi4.getText().toString();

             // The code is rebuilt from all four fields on each change. With 1, 2, 3 and 4 typed
             // it is "1234", length 4, and the lookup is sent; any empty field keeps the length
             // under 4 and nothing is sent.
             eventCode = number1 + number2 + number3 + number4;
                if (eventCode.length()==4){
                    loadEvent(accessToken,eventCode);
                }
        }
            // After each change to the fourth field, focus returns to the first, including when
            // the fields are cleared after a lookup.
            @Override
            public void afterTextChanged(Editable s) {
                edDigi1.requestFocus();
            }
    };
    /**
     * Shows the soft keyboard for whichever view holds focus; returning true consumes the touch,
     * so the touched field does not take focus from it.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            View view = getActivity().getWindow().getCurrentFocus();
            if (view != null) {
               InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }

            return  true;
        }
    };
    private  boolean isLogin;
    /**
     * Read once in onCreateView and sent with every event lookup.
     */
    private String accessToken;
    /**
     * Last code built by textWatcher4.
     */
    private String eventCode;

    //init view
    @BindView(R.id.li_isnot_login) LinearLayout liIsnotLogin;
    @BindView(R.id.li_is_login) RelativeLayout liIsLogin;
    @BindView(R.id.ed_digi1) AppCompatEditText edDigi1;
    @BindView(R.id.ed_digi2) AppCompatEditText edDigi2;
    @BindView(R.id.ed_digi3) AppCompatEditText edDigi3;
    @BindView(R.id.ed_digi4) AppCompatEditText edDigi4;
    @BindView(R.id.tv_error_password) TextView tvErrorPass;

    /**
     * The order is relied on: a field's index here is its tag and decides which field the delete
     * key steps back to.
     */
    @BindViews({R.id.ed_digi1,R.id.ed_digi2,R.id.ed_digi3,R.id.ed_digi4})
    List<AppCompatEditText> edtDigits;

    public static JoinEventFragment newInstance() {
        JoinEventFragment fragment = new JoinEventFragment();
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_join_event, container, false);
        ButterKnife.bind(this,view);
        // The token is read only when the view is created, so a later change is not seen until the
        // view is made again.
        accessToken =App.pm.getAccessToken();
        return  view;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((MainActivity)getActivity()).setTabState(MainActivity.JOIN_EVENT);
        // Tab state is set before setupView. The back listener registered after it sends back
        // presses to MainActivity's print-now screen until onDestroyView clears it.
        setupView();
        ((MainActivity)getActivity()).setBackListener(new MainActivity.BackListener() {
            @Override
            public void onBackPressed() {
               ((MainActivity)getActivity()).backToPrintNow();
            }
        });
    }
    /**
     * The digit fields get their listeners only in the logged-in branch, so the logged-out panel
     * never sends a lookup.
     */
    private void setupView() {
        isLogin= App.pm.getIsLogin();
        if (isLogin==false){
            liIsnotLogin.setVisibility(View.VISIBLE);
            liIsLogin.setVisibility(View.GONE);
        }else {
            liIsnotLogin.setVisibility(View.GONE);
            liIsLogin.setVisibility(View.VISIBLE);
            setLogicNumInEdt();

        }

    }

    private void setLogicNumInEdt() {
        Log.d(TAG, "setLogicNumInEdt: ");
        edDigi1.requestFocus();
        // requestFocus returns whether the field took focus; only then is the keyboard asked to
        // show for it.
        if (edDigi1.requestFocus()) {
            InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.showSoftInput(edDigi1, InputMethodManager.SHOW_IMPLICIT);
        }
        for (int i = 0; i < edtDigits.size(); i++) {
            edtDigits.get(i).setTag(i);
            edtDigits.get(i).addTextChangedListener(textWatcher1);
            // The first field gets no key listener because no field comes before it.
            if (i>0) {
                edtDigits.get(i).setOnKeyListener(keyListener);
            }
            edtDigits.get(i).setOnTouchListener(touchListener);

        }

        edDigi1.addTextChangedListener(textWatcher1);
        edDigi2.addTextChangedListener(textWatcher2);
        edDigi3.addTextChangedListener(textWatcher3);
        edDigi4.addTextChangedListener(textWatcher4);

    }
    /**
     * Only an HTTP 200 response is handled. Other codes and network failures change nothing on
     * screen, and the typed digits stay. A reply after the fragment has gone is dropped.
     */
    private void loadEvent(String accessToken, String eventCode) {
        // The call runs asynchronously; on Android, Retrofit delivers its callbacks on the main
        // thread, so the views can be changed directly.
        final Call<EventModelGet> eventModelGetCall = Api.getEvent().getEvent(accessToken,eventCode);
        eventModelGetCall.enqueue(new Callback<EventModelGet>() {
            @Override
            public void onResponse(Call<EventModelGet> call, Response<EventModelGet> response) {
                if (!isAdded()) {
                    return;
                }
                if (response.code()==200){
                    EventModelGet eventModelGet= response.body();
                    // A null message list and an empty one both count as success and lead to the
                    // detail screen.
                    if (eventModelGet.getMessage()!=null) {
                        if (eventModelGet.getMessage().size()!=0) {
                            // Each message overwrites the error text, so only the last one stays
                            // visible. The digits are cleared for another try; the fields stay
                            // wired from setupView, so the next code is sent once.
                            for (int i = 0; i < eventModelGet.getMessage().size(); i++) {
                                tvErrorPass.setVisibility(View.VISIBLE);
                                tvErrorPass.setText(eventModelGet.getMessage().get(i).getError_message());
                                edDigi1.requestFocus();
                                edDigi1.setFocusable(true);
                                edDigi1.setText("");
                                edDigi2.setText("");
                                edDigi3.setText("");
                                edDigi4.setText("");
                            }
                        }else {
                            // The error line is hidden in case an earlier attempt showed it.
                            tvErrorPass.setVisibility(View.GONE);
                            // Clearing edDigi4 fires textWatcher4, but the joined code is then
                            // shorter than 4, so no new lookup is sent.
                            edDigi1.setText("");
                            edDigi2.setText("");
                            edDigi3.setText("");
                            edDigi4.setText("");
                            KeyboardManager.hideSoftKeyboard(getActivity());
                            // The detail fragment replaces this one in R.id.container, and the
                            // back-stack entry named "joinEven" lets back return here.
                            getActivity().getSupportFragmentManager()
                                    .beginTransaction()
                                    .replace(R.id.container, JoinEventDetailFragment.newInstance(eventModelGet) )
                                    .addToBackStack("joinEven")
                                    .commit();
                        }
                        }else {
                        edDigi1.setText("");
                        edDigi2.setText("");
                        edDigi3.setText("");
                        edDigi4.setText("");
                        KeyboardManager.hideSoftKeyboard(getActivity());
                        getActivity().getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.container, JoinEventDetailFragment.newInstance(eventModelGet) )
                                .addToBackStack("joinEven")
                                .commit();
                    }
                }
            }

            @Override
            public void onFailure(Call<EventModelGet> call, Throwable t) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        // Removing the back listener stops MainActivity from calling back into this fragment once
        // its view is gone.
        super.onDestroyView();
        ((MainActivity)getActivity()).setBackListener(null);
    }

    @OnClick({R.id.li_btn_cre_acc, R.id.li_btn_sign_in})
    public void onClick(View view) {
        // Sign-in opens over this screen and leaves the activity running. Account creation starts
        // WelcomeActivity and finishes the current activity.
        switch (view.getId()) {
            case R.id.li_btn_sign_in:
                Intent gotoSignActivity = new Intent(getActivity(), SignInActivity.class);
                startActivity(gotoSignActivity);
                break;
            case R.id.li_btn_cre_acc:
                Intent gotoCreateAccountAcctivity = new Intent(getActivity(), WelcomeActivity.class);
                startActivity(gotoCreateAccountAcctivity);
                getActivity().finish();
                break;
            default:
                break;
        }
    }
}
