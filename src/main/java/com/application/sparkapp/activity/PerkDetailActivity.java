/*
 * Shows one perk loaded by id and runs its redeem flow. onCreate reads the perk id and isSpark
 * from the intent and starts loadPerkID; a successful load stores perkModel, sets the button state
 * in initViewRedeem and fills text and images in loadData. Tapping submit goes through onClick to
 * logicRedeem, which reads perkModel and, for a logged-in user with an unredeemed perk, opens a
 * code dialog. A numeric code calls postRedeem, which shows any server messages and then reloads
 * the perk through loadPerkID, so the button reflects the server's redeemed flag.
 */
package com.application.sparkapp.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.application.sparkapp.Api.Api;
import com.application.sparkapp.App;
import com.application.sparkapp.R;
import com.application.sparkapp.model.PerkModel;
import com.bumptech.glide.Glide;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows one perk fetched by perkID and runs its redeem flow. Content views are filled only after
 * the first successful load; the progress bar is hidden at that point, or when a load fails.
 */
public class PerkDetailActivity extends AppCompatActivity {
    /**
     * Log tag for every message written by this screen.
     */
    private static final String TAG = "PerkDetailActivity";

    @BindView(R.id.img_cover)
    ImageView imgCover;

    @BindView(R.id.img_bt_submit)
    ImageView imgBtSub;

    @BindView(R.id.img_sponsor)
    ImageView imgSponsor;

    @BindView(R.id.tv_name)
    TextView tvName;

    @BindView(R.id.tv_date)
    TextView tvDate;

    @BindView(R.id.tv_desc)
    TextView tvDesc;

    @BindView(R.id.img_check)
    ImageView imgCheck;

    @BindView(R.id.tv_redeem_status)
    TextView tvRedeemStatus;

    @BindView(R.id.li_btn_submit)
    RelativeLayout liBtnSubmit;

    @BindView(R.id.li_root)
    LinearLayout liRoot;

    @BindView(R.id.pg)
    ProgressBar pg;

    /**
     * Result of the most recent successful load, replaced on each reload; logicRedeem decides from
     * this value.
     */
    private PerkModel perkModel;

    /**
     * Taken from the intent extras and sent with both the fetch and the redeem request.
     */
    private String perkID;
    /**
     * Captured once in onCreate; each loadPerkID call, including reloads after redeeming, reuses
     * it, while postRedeem reads the token fresh.
     */
    private String accessToken;
    /**
     * Bundle.getInt yields 0 when the extra is absent; the value is passed through to the fetch.
     */
    private int isSpark;

    /**
     * Last non-empty text typed into the code dialog; this string is what postRedeem sends.
     * Clearing the field leaves the previous value here.
     */
    String sCode;

    /**
     * Only the parse step matters for the flow: it gates the request, while postRedeem sends
     * sCode.
     */
    private int numericCode;

    AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perk_detail);
        ButterKnife.bind(this);

        // Without extras no request is made, so the content never becomes visible.
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            perkID = bundle.getString("perkID");
            isSpark = bundle.getInt("isSpark");

            // The token must be stored before loadPerkID, which reads the field.
            accessToken = App.pm.getAccessToken();
            loadPerkID();
        }

        // Logs only whether a token exists, not the token itself.
        Log.e(TAG, "onCreate: Token" + (App.pm.getAccessToken() != null ? " present" : " missing"));
    }

    /**
     * Only an HTTP 200 fills the screen. Any other code, or a network failure, hides the progress
     * bar and shows "Connection failed". A reply after the screen was left is dropped.
     */
    private void loadPerkID() {
        // Retrofit's enqueue runs the call in the background and, on Android, delivers both
        // callbacks on the main thread, so the views can be changed directly inside them.
        Call<PerkModel> perkModelCall = Api.getPerks().getPerks(accessToken, 0, 0, isSpark, perkID);
        perkModelCall.enqueue(new Callback<PerkModel>() {
            @Override
            public void onResponse(Call<PerkModel> call, Response<PerkModel> response) {
                if (isFinishing()) {
                    return;
                }
                if (response.code() == 200) {
                    // perkModel is assigned before the views are filled, so a tap on submit after
                    // this point sees the new state.
                    perkModel = response.body();
                    initViewRedeem(perkModel);
                    loadData(perkModel);
                    liRoot.setVisibility(View.VISIBLE);
                    pg.setVisibility(View.GONE);
                } else {
                    // onFailure never reads its Throwable, so passing null reuses the same
                    // progress-hide and toast path.
                    onFailure(call, null);
                }

            }

            @Override
            public void onFailure(Call<PerkModel> call, Throwable t) {
                pg.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "Connection failed", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Reads only the first entry of the perk list for name, dates, description and both images.
     */
    private void loadData(PerkModel perkModel) {

        SimpleDateFormat df = new SimpleDateFormat("dd MMMM yyyy");
        SimpleDateFormat mysqlFormat = new SimpleDateFormat("yyyy-MM-dd");

        tvName.setText(perkModel.getPerk().get(0).getName());
        try {
            // Dates arrive as yyyy-MM-dd and are shown as "dd MMMM yyyy - dd MMMM yyyy", with the
            // month name in the default locale; DateFormat.parse reads from the start of the
            // string, so trailing text such as a time of day is ignored.
            tvDate.setText(df.format(mysqlFormat.parse(perkModel.getPerk().get(0).getTime_start())) + " - " + df.format(mysqlFormat.parse(perkModel.getPerk().get(0).getTime_expire())));
        } catch (ParseException e) {
            // If either date does not parse, both raw strings are shown instead, joined the same
            // way.
            tvDate.setText(perkModel.getPerk().get(0).getTime_start() + " - " + perkModel.getPerk().get(0).getTime_expire());
            e.printStackTrace();
        }
        tvDesc.setText(perkModel.getPerk().get(0).getDescription());

        // Glide.with(this) ties both image loads to this activity's lifecycle; the sponsor image
        // is decoded as a plain bitmap and fades in.
        Glide.with(this)
                .load(perkModel.getPerk().get(0).getThumnail_images())
                .asBitmap()
                .animate(R.anim.fade_in)
                .into(imgSponsor);

        // The cover is center-cropped to the view and cross-fades from any placeholder before the
        // fade-in animation.
        Glide.with(this)
                .load(perkModel.getPerk().get(0).getCover_images())
                .centerCrop()
                .crossFade()
                .animate(R.anim.fade_in)
                .into(imgCover);

    }

    /**
     * Picks one of three button states. A non-empty link gives only the "Visit now" label and
     * leaves the image and check mark untouched; a perk without a link and with redeemed 0 gives
     * "Redeem"; any other redeemed value gives "Redeemed" and shows the check mark.
     */
    private void initViewRedeem(PerkModel perkModel) {
        if (!perkModel.getPerk().get(0).getLink().equals("")) {
            tvRedeemStatus.setText("Visit now");
        } else {
            if (perkModel.getPerk().get(0).getRedeemed() == 0) {
                imgBtSub.setImageResource(R.drawable.wel_btn_cre);
                tvRedeemStatus.setText("Redeem");
                Log.e(TAG, "initViewRedeem: if");

            } else {
                imgBtSub.setImageResource(R.drawable.perks_btn_redeemed);
                imgCheck.setVisibility(View.VISIBLE);
                tvRedeemStatus.setText("Redeemed");
                Log.e(TAG, "initViewRedeem: else");
            }
        }
    }

    /**
     * Acts only for perks without a link. A logged-out user gets the login prompt whatever the
     * redeemed flag is; a logged-in user with an already redeemed perk gets no response to the
     * tap.
     */
    private void logicRedeem() {
        if (perkModel.getPerk().get(0).getLink().equals("")) {
            if (App.pm.getIsLogin()) {
                if (perkModel.getPerk().get(0).getRedeemed() == 0) {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                    // Inflated with a null parent because the dialog supplies its own window for
                    // the view.
                    View dialogView = getLayoutInflater().inflate(R.layout.alert_dialog_perk_code, null);
                    dialogBuilder.setView(dialogView);

                    RelativeLayout relativeLayout = (RelativeLayout) dialogView.findViewById(R.id.re_btn);
                    AppCompatEditText editText = (AppCompatEditText) dialogView.findViewById(R.id.edt_code);
                    ImageView imgBtn = (ImageView) dialogView.findViewById(R.id.img_btn);

                    // The confirm area starts disabled and follows the text length from here on.
                    relativeLayout.setClickable(false);

                    editText.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // Any non-empty text enables the confirm area and swaps its image;
                            // deleting back to empty disables it again.
                            if (s.length() >= 1) {

                                sCode = editText.getText().toString();
                                relativeLayout.setClickable(true);
                                imgBtn.setImageResource(R.drawable.cre_btn_conf);
                            } else {
                                relativeLayout.setClickable(false);
                                imgBtn.setImageResource(R.drawable.perks_btn_redeemed);
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                    });

                    AlertDialog alertDialog = dialogBuilder.create();
                    // A color value of 0 is fully transparent, so only the shapes drawn by the
                    // dialog layout are visible.
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    alertDialog.show();

                    // Open the keyboard once the dialog is on screen
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (editText != null) {
                                // Flag 0 asks for the keyboard without forcing it; the 300 ms
                                // delay gives the dialog time to attach and focus the field.
                                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                inputMethodManager.showSoftInput(editText, 0);
                            }
                        }
                    }, 300);

                    relativeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            try {
                                // Integer.parseInt rejects non-digits, empty text and values
                                // beyond int range: "12a" or "3000000000" throws, so nothing is
                                // sent and the dialog stays open.
                                numericCode = Integer.parseInt(editText.getText().toString());

                                Log.e(TAG, "onClick: sCode = " + sCode);
                                Log.e(TAG, "onClick: try " + numericCode);
                                // The dialog is dismissed; the perk is reloaded once the server
                                // has answered, so the button can show the new redeemed state.
                                postRedeem();
                                // The request is already enqueued here, so closing the dialog does
                                // not cancel it.
                                alertDialog.dismiss();
                            } catch (NumberFormatException nfe) {
                                Log.e(TAG, "onClick: sCode = " + sCode);
                                Log.e(TAG, "onClick: getCause =" + nfe.getCause());
                                Log.e(TAG, "onClick: getMessage =" + nfe.getMessage());
                                Log.e(TAG, "onClick: getLocalizedMessage =" + nfe.getLocalizedMessage());
                                Log.e(TAG, "onClick: getStackTrace =" + nfe.getStackTrace());
                            }


                        }
                    });

                }
            } else {
                // OK opens the welcome screen and closes this one; Cancel only closes the prompt.
                new AlertDialog.Builder(this)
                        .setTitle("Warning")
                        .setMessage("Please login for send redeem")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(PerkDetailActivity.this, WelcomeActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        }
    }

    /**
     * Every entry in the response's message list is treated as an error and gets its own dialog.
     * An empty list shows nothing. A reply without a body, or none at all, shows "Connection
     * failed"; a reply after the screen was left is dropped.
     */
    private void postRedeem() {

        // The token is read again here rather than taken from the field set in onCreate.
        String accessToken = App.pm.getAccessToken();
        // Sends the typed code text together with the perk id.
        Call<PerkModel> perkModelCall = Api.postPerks().postPerks(accessToken, perkID, sCode);
        perkModelCall.enqueue(new Callback<PerkModel>() {
            @Override
            public void onResponse(Call<PerkModel> call, Response<PerkModel> response) {
                if (isFinishing()) {
                    return;
                }
                // Retrofit leaves body() null for a non-2xx reply, so such a reply takes the
                // failure path.
                if (response.body() == null) {
                    onFailure(call, null);
                    return;
                }

                Log.e(TAG, "onResponse: size = " + response.body().getMessage().size());
                Log.e(TAG, "onResponse: -------------" + String.valueOf(response.body()));

                // With two messages, two dialogs open one after another in list order.
                if (response.body().getMessage().size() != 0) {
                    Log.e(TAG, "onResponse: size = " + response.body().getMessage().size());
                    for (int i = 0; i < response.body().getMessage().size(); i++) {
                        new AlertDialog.Builder(PerkDetailActivity.this)
                                .setTitle("Sorry")
                                .setMessage(response.body().getMessage().get(i).getError_message())
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    }
                }
                // The reload runs whether or not messages were shown, so the button always ends up
                // matching the server's current redeemed flag.
                loadPerkID();
            }

            @Override
            public void onFailure(Call<PerkModel> call, Throwable t) {
                // Unlike a failed load, the progress bar and the content already shown stay as
                // they are.
                Toast.makeText(getApplicationContext(), "Connection failed", Toast.LENGTH_LONG).show();
            }
        });

    }


    /**
     * One handler for both bound views, dispatched by id; back pops this screen and submit runs
     * the redeem flow.
     */
    @OnClick({R.id.btn_back, R.id.li_btn_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.li_btn_submit:
                logicRedeem();
                break;
        }
    }
}
