/*
 * Shows and edits the signed-in user's postal address. onCreate binds the views and starts an
 * asynchronous profile fetch. When that fetch succeeds, setData fills the four fields, runs
 * validate once and attaches a shared TextWatcher, so the confirm control is enabled only while
 * block, street and postal code are non-empty. Tapping confirm hides the four error labels, copies
 * the field texts into the sEdt* strings and sends them with the stored access token. The reply
 * either shows per-field server errors or a success dialog that closes the screen.
 */
package com.application.sparkapp.activity.more;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.application.sparkapp.Api.Api;
import com.application.sparkapp.App;
import com.application.sparkapp.R;
import com.application.sparkapp.activity.BaseActivity;
import com.application.sparkapp.model.UserModel;
import com.application.sparkapp.model.UserResponseModel;
import com.application.sparkapp.model.request.AddressRequestModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddressActivity extends BaseActivity {

    private static final String TAG = "AddressActivity";
    @BindView(R.id.edt_home)
    AppCompatEditText edtHome;
    @BindView(R.id.tv_er_block)
    TextView tvErBlock;
    @BindView(R.id.edt_streed_name)
    AppCompatEditText edtStreedName;
    @BindView(R.id.tv_er_street)
    TextView tvErStreet;
    @BindView(R.id.edt_unit_num)
    AppCompatEditText edtUnitNum;
    @BindView(R.id.tv_er_unit_num)
    TextView tvErUnitNum;
    @BindView(R.id.edt_postal_num)
    AppCompatEditText edtPostalNum;
    @BindView(R.id.tv_er_post_num)
    TextView tvErPostNum;
    @BindView(R.id.txt_confirm)
    TextView txtConfirm;

    /**
     * Read once in onCreate and reused for the address update; loadUserProfile reads the token
     * from App.pm again on its own.
     */
    private String accessToken;
    /**
     * Snapshot of the four inputs, taken by loadDataFromEditText just before the update request,
     * so putUserAddress sends the text as it was at the moment of the tap.
     */
    private String sEdtBlock, sEdtStreet, sEdtUnitNum, sEdtPostNum;
    private Call<UserResponseModel> call;
    /**
     * Null until the profile request succeeds; setData reads every address field from it.
     */
    private UserModel user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        ButterKnife.bind(this);
        accessToken = App.pm.getAccessToken();
        loadUserProfile();


    }


    /**
     * Reads the EditText views and then starts the network call, so every confirm tap sends
     * exactly one update request.
     */
    private void loadDataFromEditText() {
        sEdtBlock = edtHome.getText().toString();
        sEdtStreet = edtStreedName.getText().toString();
        sEdtUnitNum = edtUnitNum.getText().toString();
        sEdtPostNum = edtPostalNum.getText().toString();
        putUserAddress();
    }

    private void loadUserProfile() {
        // The result arrives on the callback. The fields are filled only for HTTP 200 with a
        // success flag and a non-null user. Any other outcome leaves the fields and the confirm
        // control as the layout set them, with no watchers attached.
        call = Api.getGetUserService().getUser(App.pm.getAccessToken());
        call.enqueue(new Callback<UserResponseModel>() {
            @Override
            public void onResponse(Call<UserResponseModel> call, Response<UserResponseModel> response) {

                if (response.code() == 200 && response.body().isSuccess()) {
                    user = response.body().getUser();
                    if (user != null) {
                        setData();
                    }
                }
            }

            @Override
            public void onFailure(Call<UserResponseModel> call, Throwable t) {
                t.printStackTrace();
                if (call.isCanceled()) {

                }
            }
        });
    }

    private void putUserAddress() {

        Call<AddressRequestModel> addressRequestModelCall = Api.putUserAddress()
                .putUserAddress(
                        accessToken,
                        sEdtBlock,
                        sEdtStreet,
                        sEdtUnitNum,
                        sEdtPostNum
                );

        addressRequestModelCall.enqueue(new Callback<AddressRequestModel>() {
            @Override
            public void onResponse(Call<AddressRequestModel> call, Response<AddressRequestModel> response) {
                if (response.code() == 200) {
                    // A non-null message list means the server rejected the address, and each
                    // entry's key selects which error label shows its text. Example: entries for
                    // address_block and address_postal make tvErBlock and tvErPostNum visible. An
                    // entry with any other key hides all four labels, including ones set by
                    // earlier entries in the same loop.
                    if (response.body().getMessage() != null) {
                        for (int i = 0; i < response.body().getMessage().size(); i++) {
                            Log.e(TAG, "onResponse: error Key * " + response.body().getMessage().get(i).getKey());
                            Log.e(TAG, "onResponse: error message * " + response.body().getMessage().get(i).getError_message());
                            if (response.body().getMessage().get(i).getKey().equals("address_block")) {
                                tvErBlock.setVisibility(View.VISIBLE);
                                tvErBlock.setText(response.body().getMessage().get(i).getError_message());
                            } else if (response.body().getMessage().get(i).getKey().equals("address_street_name")) {
                                tvErStreet.setVisibility(View.VISIBLE);
                                tvErStreet.setText(response.body().getMessage().get(i).getError_message());
                            } else if (response.body().getMessage().get(i).getKey().equals("address_unit_number")) {
                                tvErUnitNum.setVisibility(View.VISIBLE);
                                tvErUnitNum.setText(response.body().getMessage().get(i).getError_message());
                            } else if (response.body().getMessage().get(i).getKey().equals("address_postal")) {
                                tvErPostNum.setVisibility(View.VISIBLE);
                                tvErPostNum.setText(response.body().getMessage().get(i).getError_message());
                            } else {
                                tvErBlock.setVisibility(View.GONE);
                                tvErStreet.setVisibility(View.GONE);
                                tvErUnitNum.setVisibility(View.GONE);
                                tvErPostNum.setVisibility(View.GONE);
                            }
                        }

                    } else if (response.body().isSuccess()) {
                        showDialog("Success", new DialogListener() {
                            @Override
                            public void onClickOk() {
                                finish();
                            }

                            @Override
                            public void onClickCancel() {

                            }
                        });

                    }
                }
            }

            @Override
            public void onFailure(Call<AddressRequestModel> call, Throwable t) {
                // Only transport failures reach here; a non-200 HTTP code passes through
                // onResponse without any message.
                Toast.makeText(getApplicationContext(), "Connection failed", Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * validate runs before the watchers are attached, so the confirm state matches the loaded
     * text, and these setText calls do not trigger validation. The unit number field gets no
     * watcher because validate does not require it.
     */
    private void setData() {
        edtHome.setText(user.getAddress_block());
        edtStreedName.setText(user.getAddress_street_name());
        edtUnitNum.setText(user.getAddress_unit_number());
        edtPostalNum.setText(user.getAddress_postal());
        validate();
        edtHome.addTextChangedListener(textWatcher);
        edtStreedName.addTextChangedListener(textWatcher);
        edtPostalNum.addTextChangedListener(textWatcher);

    }

    @OnClick({R.id.btn_back, R.id.txt_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.txt_confirm:
                // Errors from the previous attempt are cleared before a new request, so only the
                // labels named in the next reply are shown.
                tvErBlock.setVisibility(View.GONE);
                tvErStreet.setVisibility(View.GONE);
                tvErUnitNum.setVisibility(View.GONE);
                tvErPostNum.setVisibility(View.GONE);
                loadDataFromEditText();
                break;
        }
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // An edit in any of the three watched fields re-checks the whole form, not just the
            // field that changed.
            validate();
        }
    };

    private void validate() {
        // Disabling first and enabling only when all three required fields are non-empty makes
        // disabled the default outcome. An empty unit number does not block confirmation.
        disableConfirm();
        if (!TextUtils.isEmpty(edtHome.getText().toString()) && !TextUtils.isEmpty(edtStreedName.getText().toString()) && !TextUtils.isEmpty(edtPostalNum.getText().toString())) {
            enableConfirm();
        }
    }

    private void enableConfirm() {
        txtConfirm.setEnabled(true);
        txtConfirm.setAlpha(1.0f);
        txtConfirm.setTextColor(Color.WHITE);
    }

    /**
     * Dims the control to 30% alpha with light grey text; enableConfirm restores full opacity and
     * white text.
     */
    private void disableConfirm() {
        txtConfirm.setEnabled(false);
        txtConfirm.setAlpha(0.3f);
        txtConfirm.setTextColor(Color.parseColor("#AAAAAA"));
    }

}
