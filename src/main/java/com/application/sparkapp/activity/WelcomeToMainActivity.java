/*
 * Intro screen that shows three cards fetched through Api.getWTMA(). When a card is tapped, it
 * opens MainActivity with a goto extra chosen from that card's action. loadData fills
 * toMainActivityModel asynchronously, and onClick reads the same field, so taps do nothing until a
 * reply with at least three items arrives. Back, and any reply with a count other than three, also
 * lead to MainActivity.
 */
package com.application.sparkapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.application.sparkapp.Api.Api;
import com.application.sparkapp.App;
import com.application.sparkapp.R;
import com.application.sparkapp.model.WelcomeToMainActivityModel;
import com.bumptech.glide.Glide;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WelcomeToMainActivity extends AppCompatActivity {

    private WelcomeToMainActivityModel toMainActivityModel;

    @BindView(R.id.img1)
    ImageView img1;
    @BindView(R.id.img2)
    ImageView img2;
    @BindView(R.id.img3)
    ImageView img3;
    @BindView(R.id.tv_title1)
    TextView tvTitle1;
    @BindView(R.id.tv_title2)
    TextView tvTitle2;
    @BindView(R.id.tv_title3)
    TextView tvTitle3;
    @BindView(R.id.pg)
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_to_main);
        ButterKnife.bind(this);
        // The request is only queued here; the logged-in check below runs before any reply
        // arrives.
        loadData();
        // The tutorial flag is set only for a logged-in user; a user who skipped login leaves it
        // unchanged.
        if (App.pm.getIsLogin()) {
            App.pm.setShowTutorial(true);
        }

    }

    /**
     * Taps act only once at least three intro items have loaded; a tap before the reply is ignored.
     * Card n uses intro item n-1.
     */
    @OnClick({R.id.rlt_1, R.id.rlt_2, R.id.rlt_3})
    public void onClick(View view) {
        // The intent is built on every tap but started only when the intro check passes.
        Intent intent = new Intent(this, MainActivity.class);
        String action = "";
        if (toMainActivityModel != null && toMainActivityModel.getIntro() != null
                && toMainActivityModel.getIntro().size() >= 3) {
            switch (view.getId()) {
                case R.id.rlt_1:
                    action = toMainActivityModel.getIntro().get(0).getAction();
                    break;
                case R.id.rlt_2:
                    action = toMainActivityModel.getIntro().get(1).getAction();
                    break;
                case R.id.rlt_3:
                    action = toMainActivityModel.getIntro().get(2).getAction();
                    break;
            }
            // For example, a tap on rlt_2 whose item 1 has action credit opens MainActivity with
            // goto set to GET_CREDITS; an action other than event, credit or perk sends no extra.
            if (action.equals("event")) {
                intent.putExtra("goto", MainActivity.JOIN_EVENT);
            } else if (action.equals("credit")) {
                intent.putExtra("goto", MainActivity.GET_CREDITS);
            } else if (action.equals("perk")) {
                intent.putExtra("goto", MainActivity.REDEEM);
            }
            // CLEAR_TOP closes any activities above an existing MainActivity in the task before
            // this intent is delivered, instead of stacking a new one on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Assumes at least three intro items; loadData calls it only when there are exactly three, and
     * Glide loads each cover into its card with a cross-fade.
     */
    private void initView(WelcomeToMainActivityModel toMainActivityModel) {
        tvTitle1.setText(toMainActivityModel.getIntro().get(0).getTitle());
        tvTitle2.setText(toMainActivityModel.getIntro().get(1).getTitle());
        tvTitle3.setText(toMainActivityModel.getIntro().get(2).getTitle());
        Glide.with(this).load(toMainActivityModel.getIntro().get(0).getImage_cover_filename()).crossFade().into(img1);
        Glide.with(this).load(toMainActivityModel.getIntro().get(1).getImage_cover_filename()).crossFade().into(img2);
        Glide.with(this).load(toMainActivityModel.getIntro().get(2).getImage_cover_filename()).crossFade().into(img3);
    }

    private void loadData() {
        Call<WelcomeToMainActivityModel> wtmaCallModel = Api.getWTMA().getWTMA();
        wtmaCallModel.enqueue(new Callback<WelcomeToMainActivityModel>() {
            @Override
            public void onResponse(Call<WelcomeToMainActivityModel> call, Response<WelcomeToMainActivityModel> response) {
                // Back may have gone on to MainActivity already: the reply then has no screen.
                if (isFinishing()) {
                    return;
                }
                if (response.code() == 200) {
                    toMainActivityModel = response.body();
                    // Exactly three items fill the cards and hide the progress bar. Any other
                    // count skips straight to MainActivity, while non-200 leaves the spinner
                    // showing.
                    if (toMainActivityModel.getIntro().size() == 3) {
                        initView(toMainActivityModel);
                        progressBar.setVisibility(View.GONE);
                    } else {
                        Intent intent = new Intent(WelcomeToMainActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<WelcomeToMainActivityModel> call, Throwable t) {
                // On failure the model stays null, so hiding the spinner leaves empty cards whose
                // taps do nothing.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "Connection failed", Toast.LENGTH_LONG).show();
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Back always goes on to MainActivity instead of returning to the previous screen, and
        // finishes this one.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
