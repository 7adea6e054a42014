/*
 * Shows and edits the signed-in user's profile: name, ID text, birthday, gender and phone.
 * onCreate binds the views and starts loadUserProfile, whose response fills the shared UserModel
 * and then the views through setData. Only after that are the watchers and listeners attached that
 * call validate to enable or disable the confirm view. confirm copies the inputs into the model
 * and submitProfile sends them. On success a dialog closes the screen; otherwise server messages
 * appear under their fields, or, if the phone changed and no message matched a field, the OTP
 * screen opens with the model.
 */
package com.application.sparkapp.activity.more;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatRadioButton;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.application.sparkapp.Api.Api;
import com.application.sparkapp.App;
import com.application.sparkapp.R;
import com.application.sparkapp.activity.BaseActivity;
import com.application.sparkapp.activity.OTPChangePhoneActivity;
import com.application.sparkapp.model.BaseResponseModel;
import com.application.sparkapp.model.MessageEntity;
import com.application.sparkapp.model.UserModel;
import com.application.sparkapp.model.UserResponseModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileActivity extends BaseActivity {
    /**
     * Kept so onDestroy can cancel the profile request.
     */
    private Call<UserResponseModel> call;
    @BindView(R.id.edt_name)
    AppCompatEditText edtName;
    @BindView(R.id.edt_fin_id)
    AppCompatEditText edtNricFin;
    @BindView(R.id.edt_birth_day)
    TextView edtBirthDay;
    @BindView(R.id.radio_male)
    AppCompatRadioButton radioMale;
    @BindView(R.id.radio_female)
    AppCompatRadioButton radioFemale;
    @BindView(R.id.edt_phone)
    AppCompatEditText edtPhone;
    @BindView(R.id.img_info)
    ImageView imgInfo;
    @BindView(R.id.txt_confirm)
    TextView txtConfirm;
    @BindView(R.id.txt_name_error)
    TextView txtNameError;
    @BindView(R.id.txt_nric_fin_error)
    TextView txtNricFinError;
    @BindView(R.id.txt_date_error)
    TextView txtDateError;
    @BindView(R.id.txt_gender_error)
    TextView txtGenderError;
    @BindView(R.id.txt_phone_error)
    TextView txtPhoneError;
    /**
     * The date the picker opens on: the loaded birthday, or the current time when there is none or
     * it fails to parse.
     */
    private Calendar mCalendar;
    /**
     * mysqlFormat converts the model's birthday string to and from Date; df formats the same date
     * for display.
     */
    private SimpleDateFormat mysqlFormat;
    private SimpleDateFormat df;
    /**
     * Null until the profile loads; confirm, validate and getDate all read it.
     */
    private UserModel user;
    /**
     * Set in confirm and read by submitProfile and its callback.
     */
    private boolean changePhoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        ButterKnife.bind(this);
        // Confirm waits for the profile: setData's validate enables it.
        disableConfirm();
        df = new SimpleDateFormat("dd MMMM yyyy");
        // The server's date is written with ASCII digits whatever the device's locale.
        mysqlFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        mCalendar = Calendar.getInstance();
        loadUserProfile();
        // This watcher is attached before the load, so the ID text that setData writes is
        // upper-cased too.
        edtNricFin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String s = editable.toString();
                // Rewriting the text calls this watcher again, but the second pass sees upper-case
                // text and stops, so there is no loop. For example, "s123a" becomes "S123A", and
                // setSelection keeps the cursor after the last character.
                if (!s.equals(s.toUpperCase())) {
                    s = s.toUpperCase();
                    edtNricFin.setText(s);
                    edtNricFin.setSelection(edtNricFin.getText().length());
                }
            }
        });
    }

    private void loadUserProfile() {
        showProgress();
        call = Api.getGetUserService().getUser(App.pm.getAccessToken());
        call.enqueue(new Callback<UserResponseModel>() {
            @Override
            public void onResponse(Call<UserResponseModel> call, Response<UserResponseModel> response) {
                hideProgress();
                // On any other status or an unsuccessful body, the spinner hides but the fields
                // stay empty and confirm stays disabled.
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
                // A call canceled by onDestroy skips hideProgress.
                if (!call.isCanceled()) {
                    hideProgress();
                }
            }
        });
    }

    private void setData() {
        edtName.setText(user.getFull_name());
        edtNricFin.setText(user.getNric_fin());
        edtPhone.setText(user.getPhone());
        // If the birthday fails to parse, the field and mCalendar stay as they are, but the model
        // still holds the non-empty string, so validate accepts it. "1990-05-07" is shown as "07
        // May 1990" in an English locale.
        if (!TextUtils.isEmpty(user.getBirthday())) {
            try {
                Date bd = mysqlFormat.parse(user.getBirthday());
                mCalendar.setTime(bd);
                edtBirthDay.setText(df.format(bd));
                edtBirthDay.setTextColor(Color.BLACK);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        if (user.getGender() != null) {
            // "1" checks male and "2" checks female; any other value checks neither here.
            if (user.getGender().equals("1")) {
                radioMale.setChecked(true);
            } else if (user.getGender().equals("2")) {
                radioFemale.setChecked(true);
            }
        }

        // The shared watcher is attached after the setText calls, so loading the text doesn't run
        // validate once per field; the call at the end of this method covers it.
        edtName.addTextChangedListener(textWatcher);
        edtNricFin.addTextChangedListener(textWatcher);
        edtPhone.addTextChangedListener(textWatcher);
        // Default to male only when the loaded profile is not female
        if (!radioFemale.isChecked()) {
            radioMale.setChecked(true);
        }
        // The gender listeners come after the default check so that setup doesn't fire validate
        // through them.
        radioMale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                validate();
            }
        });
        radioFemale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                validate();
            }
        });
        validate();
    }

    @OnClick(R.id.txt_confirm)
    public void confirm() {
        // The phone isn't copied here. changePhoneNumber compares the edited text with the stored
        // phone: stored "1111" and typed "2222" give true.
        user.setFull_name(edtName.getText().toString());
        user.setNric_fin(edtNricFin.getText().toString());
        user.setGender(radioMale.isChecked() ? "1" : "2");
        changePhoneNumber = !edtPhone.getText().toString().equals(user.getPhone());
        submitProfile();
    }

    private void submitProfile() {
        showProgress();
        // The edited phone goes next to the flag, while user keeps its old phone until the OTP
        // path sets it.
        Call<BaseResponseModel> submitCall = Api.editProfile().edit(App.pm.getAccessToken(),
                user.getFull_name(),
                user.getNric_fin(),
                user.getGender(), user.getBirthday(),
                changePhoneNumber,
                edtPhone.getText().toString(),
                "", "");
        submitCall.enqueue(new Callback<BaseResponseModel>() {
            @Override
            public void onResponse(Call<BaseResponseModel> call, Response<BaseResponseModel> response) {
                hideProgress();
                if (response.isSuccessful()) {
                    // Only a successful body shows the dialog, and its OK closes the screen.
                    if (response.body().isSuccess()) {
                        showDialog("Success", new DialogListener() {
                            @Override
                            public void onClickOk() {
                                finish();
                            }

                            @Override
                            public void onClickCancel() {

                            }
                        });
                    } else {
                        // Clears errors left by an earlier submit before showing this response's
                        // messages.
                        hideValidate();
                        if (response.body().getMessage() != null && response.body().getMessage().size() > 0) {
                            boolean valid = true;
                            View focusView = null;
                            // Each known key shows its message under one field and clears valid;
                            // unknown keys are skipped. focusView is the first match in the
                            // server's order, so [phone, full_name] focuses the phone error.
                            for (MessageEntity messageEntity : response.body().getMessage()) {
                                if (messageEntity.getKey().equals("full_name")) {
                                    valid = false;
                                    txtNameError.setVisibility(View.VISIBLE);
                                    txtNameError.setText(messageEntity.getError_message());
                                    if (focusView == null) {
                                        focusView = txtNameError;
                                    }
                                } else if (messageEntity.getKey().equals("nric_fin")) {
                                    valid = false;
                                    txtNricFinError.setVisibility(View.VISIBLE);
                                    txtNricFinError.setText(messageEntity.getError_message());
                                    if (focusView == null) {
                                        focusView = txtNricFinError;
                                    }
                                } else if (messageEntity.getKey().equals("birthday")) {
                                    valid = false;
                                    txtDateError.setVisibility(View.VISIBLE);
                                    txtDateError.setText(messageEntity.getError_message());
                                    if (focusView == null) {
                                        focusView = txtDateError;
                                    }
                                } else if (messageEntity.getKey().equals("gender")) {
                                    valid = false;
                                    txtGenderError.setVisibility(View.VISIBLE);
                                    txtGenderError.setText(messageEntity.getError_message());
                                    if (focusView == null) {
                                        focusView = txtGenderError;
                                    }
                                } else if (messageEntity.getKey().equals("phone")) {
                                    valid = false;
                                    txtPhoneError.setVisibility(View.VISIBLE);
                                    txtPhoneError.setText(messageEntity.getError_message());
                                    if (focusView == null) {
                                        focusView = txtPhoneError;
                                    }
                                }
                            }
                            if (!valid) {
                                if (focusView != null) {
                                    focusView.requestFocus();
                                }
                            } else {
                                // This branch runs when the server reports failure but no key
                                // matched a field. If the phone changed, the model takes the new
                                // phone and the OTP screen opens with it; otherwise a toast is
                                // shown.
                                if (changePhoneNumber) {
                                    user.setPhone(edtPhone.getText().toString());
                                    startOTP();
                                } else {
                                    Toast.makeText(getApplicationContext(), "unknow error message", Toast.LENGTH_SHORT).show();
                                }
                            }
                            // Recomputes the confirm view's state from the current inputs after
                            // the messages are handled.
                            validate();
                        }
                    }
                } else {
                    // Any HTTP status outside the success range ends here.
                    Toast.makeText(getApplicationContext(), "Connection failed", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<BaseResponseModel> call, Throwable t) {
                hideProgress();
                Toast.makeText(getApplicationContext(), "Connection failed", Toast.LENGTH_LONG).show();
            }
        });
    }

    /** The profile's request ends with the screen; its callback then leaves the views alone. */
    @Override
    protected void onDestroy() {
        call.cancel();
        super.onDestroy();
    }

    /**
     * The model travels as a Parcelable under "data", wrapped by Parceler.
     */
    private void startOTP() {
        Intent intent = new Intent(this, OTPChangePhoneActivity.class);
        intent.putExtra("data", Parcels.wrap(user));
        startActivity(intent);
    }

    /**
     * GONE also frees each error view's space in the layout.
     */
    private void hideValidate() {
        txtNameError.setVisibility(View.GONE);
        txtNricFinError.setVisibility(View.GONE);
        txtDateError.setVisibility(View.GONE);
        txtGenderError.setVisibility(View.GONE);
        txtPhoneError.setVisibility(View.GONE);
    }

    /**
     * Shared by name, ID and phone, so any edit to one re-runs validate.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            validate();
        }
    };

    /**
     * Confirm is disabled first, and each check returns early, so it is enabled only when name, ID
     * text, model birthday, a checked gender and phone are all present. The birthday is read from
     * user because setData and getDate keep it there.
     */
    private void validate() {
        disableConfirm();
        if (TextUtils.isEmpty(edtName.getText().toString())) return;
        if (TextUtils.isEmpty(edtNricFin.getText().toString())) return;
        if (TextUtils.isEmpty(user.getBirthday())) return;
        if (!radioMale.isChecked() && !radioFemale.isChecked()) return;
        if (TextUtils.isEmpty(edtPhone.getText().toString())) return;
        enableConfirm();
    }

    private void enableConfirm() {
        txtConfirm.setEnabled(true);
        txtConfirm.setAlpha(1f);
        txtConfirm.setTextColor(Color.WHITE);
    }

    /**
     * An opaque grey text at 0.3 alpha marks the view as disabled, on top of setEnabled.
     */
    private void disableConfirm() {
        txtConfirm.setEnabled(false);
        txtConfirm.setAlpha(0.3f);
        txtConfirm.setTextColor(0xFFAAAAAA);
    }

    @OnClick(R.id.btn_back)
    public void onClick() {
        onBackPressed();
    }

    @OnClick(R.id.rlt_birth_day)
    public void getDate() {
        // Before the profile arrives user is null, so a tap does nothing.
        if (user != null) {

            DatePickerDialog dpd = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    Log.d("DatePickerDialog", "onDateSet() called with: year = [" + year + "], monthOfYear = [" + monthOfYear + "], dayOfMonth = [" + dayOfMonth + "]");
                    // monthOfYear is zero-based like Calendar's, so (1990, 4, 7) stores
                    // "1990-05-07" on the model and shows "07 May 1990" in an English locale.
                    mCalendar.set(year, monthOfYear, dayOfMonth);
                    user.setBirthday(mysqlFormat.format(mCalendar.getTime()));
                    edtBirthDay.setText(df.format(mCalendar.getTime()));
                    edtBirthDay.setTextColor(Color.BLACK);
                    validate();
                }
            }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH),
                    mCalendar.get(Calendar.DAY_OF_MONTH));
            // The picker opens on mCalendar's date and drops the dialog's title bar.
            dpd.requestWindowFeature(Window.FEATURE_NO_TITLE);
            final Calendar limitCalendar = Calendar.getInstance();
            // Capping at the current time keeps a birthday from being set in the future.
            dpd.getDatePicker().setMaxDate(limitCalendar.getTimeInMillis());
            dpd.show();
        }
    }
}
