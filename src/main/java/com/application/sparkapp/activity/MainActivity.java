/*
 * Runs the app's main screen: five bottom tabs, each swapping a different fragment into the
 * container. When the user is logged in, onCreate first sends the push device token to the server,
 * then chooses the opening fragment, optionally from a "goto" extra. setTabState is public and
 * drives the icon, layout and label highlight, and onClick reads that highlight to skip reloading
 * the tab already shown. Back presses go first to an optional BackListener. Otherwise they pop the
 * fragment back stack or, when it is empty, ask before exiting.
 */
package com.application.sparkapp.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.application.sparkapp.Api.Api;
import com.application.sparkapp.App;
import com.application.sparkapp.R;
import com.application.sparkapp.fragment.GetCreditsFragment;
import com.application.sparkapp.fragment.JoinEventFragment;
import com.application.sparkapp.fragment.MoreFragment;
import com.application.sparkapp.fragment.PrintNowFragment;
import com.application.sparkapp.fragment.RedeemPerksFragment;
import com.application.sparkapp.model.PushnotiDeviceTokenModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends BaseActivity {
    private static final String TAG = "MainActivity";
    /**
     * These indexes also address txtMenuList, so their order must match the BindViews ids below.
     */
    public static final int PRINT_NOW = 0;
    public static final int JOIN_EVENT = 1;
    public static final int GET_CREDITS = 2;
    public static final int REDEEM = 3;
    public static final int MORE = 4;
    @BindView(R.id.img_print_now)
    ImageView imgPrintNow;
    @BindView(R.id.li_print_now)
    LinearLayout liPrintNow;
    @BindView(R.id.img_join_event)
    ImageView imgJoinEvent;
    @BindView(R.id.li_join_event)
    LinearLayout liJoinEvent;
    @BindView(R.id.img_get_credits)
    ImageView imgGetCredits;
    @BindView(R.id.li_get_credits)
    LinearLayout liGetCredits;
    @BindView(R.id.img_redeem)
    ImageView imgRedeem;
    @BindView(R.id.li_redeem)
    LinearLayout liRedeem;
    @BindView(R.id.img_more)
    ImageView imgMore;
    @BindView(R.id.li_more)
    LinearLayout liMore;
    @BindView(R.id.tab_menu)
    LinearLayout tabMenu;
    @BindViews({R.id.tv_print_now, R.id.tv_join_event, R.id.tv_get_credits, R.id.tv_redeem, R.id.tv_more})
    List<TextView> txtMenuList;
    private BackListener backListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must come after setContentView so the bound fields exist before initView and setTabState
        // use them.
        ButterKnife.bind(this);
        // The token call needs the stored access token, so it is only attempted for a logged-in
        // user.
        if (App.pm.getIsLogin()) {
            putPushnotiDeviceToken();
        }
        initView();
    }

    private void initView() {


        // A "goto" extra picks the opening tab, but this branch never calls setTabState, so the
        // highlight is left to be set elsewhere.
        if (getIntent().hasExtra("goto")) {
            int goToTab = getIntent().getIntExtra("goto", PRINT_NOW);
            switch (goToTab) {
                case JOIN_EVENT:
                    getSupportFragmentManager().beginTransaction().replace(R.id.container, JoinEventFragment.newInstance()).commit();
                    break;
                case REDEEM:
                    getSupportFragmentManager().beginTransaction().replace(R.id.container, RedeemPerksFragment.newInstance()).commit();
                    break;
                // GET_CREDITS, MORE and unknown values land here, so goto = 2 still opens
                // PrintNow. This case uses add, while the two above use replace.
                default:
                    getSupportFragmentManager().beginTransaction().add(R.id.container, PrintNowFragment.newInstance()).commit();
                    break;
            }
        } else {
            getSupportFragmentManager().beginTransaction().add(R.id.container, PrintNowFragment.newInstance()).commit();
            setTabState(PRINT_NOW);
        }
    }

    private void putPushnotiDeviceToken() {
        // Sends the access token, the stored push token and the constant 1; the response is only
        // logged, and nothing is stored.
        Call<PushnotiDeviceTokenModel> tokenModelCall = Api.putPushnotiDeviceToken().putPushnotiDeviceToken(App.pm.getAccessToken(), App.pm.getPushnotiToken(), 1);
        tokenModelCall.enqueue(new Callback<PushnotiDeviceTokenModel>() {
            @Override
            public void onResponse(Call<PushnotiDeviceTokenModel> call, Response<PushnotiDeviceTokenModel> response) {

                Log.e(TAG, "push onResponse: respond code = " + response.code());
                Log.e(TAG, "push onResponse: respond body = " + response.body());
                Log.e(TAG, "push onResponse: respond raw = " + response.raw());
                Log.e(TAG, "push onResponse: respond message = " + response.message());
            }

            // A failed request is dropped without notice, and it is not retried.
            @Override
            public void onFailure(Call<PushnotiDeviceTokenModel> call, Throwable t) {

            }
        });
    }


    @OnClick({R.id.li_print_now, R.id.li_join_event, R.id.li_get_credits, R.id.li_redeem, R.id.li_more})
    public void onClick(View view) {
        // onClick never calls setTabState, so these selected checks reflect the last setTabState
        // call. A tap on the tab already marked selected does nothing.
        switch (view.getId()) {
            case R.id.li_print_now:
                if (!imgPrintNow.isSelected()) {
                    getSupportFragmentManager().beginTransaction().replace(R.id.container, PrintNowFragment.newInstance()).commit();
                }
                break;
            case R.id.li_join_event:
                if (!imgJoinEvent.isSelected()) {
                    getSupportFragmentManager().beginTransaction().replace(R.id.container, JoinEventFragment.newInstance()).commit();
                }
                break;
            case R.id.li_get_credits:
                if (!imgGetCredits.isSelected()) {
                    getSupportFragmentManager().beginTransaction().replace(R.id.container, GetCreditsFragment.newInstance()).commit();
                }
                break;
            case R.id.li_redeem:
                if (!imgRedeem.isSelected()) {
                    getSupportFragmentManager().beginTransaction().replace(R.id.container, RedeemPerksFragment.newInstance()).commit();
                }
                break;
            case R.id.li_more:
                if (!imgMore.isSelected()) {
                    getSupportFragmentManager().beginTransaction().replace(R.id.container, MoreFragment.newInstance()).commit();
                }
                break;
        }
    }

    /**
     * Replaces the content without touching the tab highlight, so callers that want the PRINT_NOW
     * tab marked must call setTabState too.
     */
    public void backToPrintNow() {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, PrintNowFragment.newInstance()).commit();

    }

    /**
     * Every icon and layout is cleared before one pair is marked, so at most one tab looks
     * selected. A state outside 0 to 4 throws IndexOutOfBoundsException at the label lookup.
     */
    public void setTabState(int state) {
        imgPrintNow.setSelected(false);
        imgJoinEvent.setSelected(false);
        imgGetCredits.setSelected(false);
        imgRedeem.setSelected(false);
        imgMore.setSelected(false);

        liPrintNow.setSelected(false);
        liJoinEvent.setSelected(false);
        liGetCredits.setSelected(false);
        liRedeem.setSelected(false);
        liMore.setSelected(false);

        for (TextView txt : txtMenuList) {
            txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.gray));
        }
        // The active label turns yellow and all the others stay gray.
        txtMenuList.get(state).setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.yellow));

        switch (state) {
            case PRINT_NOW:
                imgPrintNow.setSelected(true);
                liPrintNow.setSelected(true);
                break;
            case JOIN_EVENT:
                imgJoinEvent.setSelected(true);
                liJoinEvent.setSelected(true);
                break;
            case GET_CREDITS:
                imgGetCredits.setSelected(true);
                liGetCredits.setSelected(true);
                break;
            case REDEEM:
                imgRedeem.setSelected(true);
                liRedeem.setSelected(true);
                break;
            case MORE:
                imgMore.setSelected(true);
                liMore.setSelected(true);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (backListener != null) {
            backListener.onBackPressed();
        } else {
            // Tab switches add no back stack entries, so this is usually empty and the exit dialog
            // appears. Entries added through the same fragment manager are popped first.
            if (getSupportFragmentManager().getBackStackEntryCount() < 1) {
                showDialogExit();
            } else super.onBackPressed();
        }

    }

    public void showDialogExit() {
        // OK finishes this activity, and Cancel leaves the screen as it is.
        showYesNoDialog("Are you sure you want to exit?", new DialogListener() {
            @Override
            public void onClickOk() {
                finish();
            }

            @Override
            public void onClickCancel() {

            }
        });
    }


    public BackListener getBackListener() {
        return backListener;
    }

    public void setBackListener(BackListener backListener) {
        this.backListener = backListener;
    }

    public interface BackListener {
        void onBackPressed();
    }

}
