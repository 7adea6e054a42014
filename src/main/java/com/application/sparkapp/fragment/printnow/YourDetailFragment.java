/*
 * Shows a form where a signed-in user enters name, nric_fin, birthday and gender before an order
 * is submitted. Once the activity exists, the form is filled from a user restored from saved state
 * or, failing that, fetched from the user service. That same user object then takes edits from the
 * form and the date picker. Confirm sends the order with those fields, shows per-field errors from
 * the response, and replaces this fragment with ShippingFragment when no field error comes back.
 * The host must be a PrintOrderActivity, which supplies the event flag, event id, code and the
 * back-button lock.
 */
package com.application.sparkapp.fragment.printnow;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatRadioButton;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.application.sparkapp.Api.Api;
import com.application.sparkapp.App;
import com.application.sparkapp.R;
import com.application.sparkapp.activity.printnow.PrintOrderActivity;
import com.application.sparkapp.fragment.BaseFragment;
import com.application.sparkapp.model.MessageEntity;
import com.application.sparkapp.model.OrderResponseModel;
import com.application.sparkapp.model.UserModel;
import com.application.sparkapp.model.UserResponseModel;
import com.application.sparkapp.model.request.OrderRequestModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class YourDetailFragment extends BaseFragment {
    private static final String TAG = "YourDetailFragment";
    /**
     * Display format dd MMMM yyyy for the birthday text view, using the default locale's month
     * names.
     */
    private SimpleDateFormat df;
    /**
     * Wire format yyyy-MM-dd, used both to parse the server's birthday and to write a picked date
     * back into user.
     */
    private SimpleDateFormat mysqlFormat;
    /**
     * Shared state: null until loaded or restored, and onClick and getDate do nothing while it is
     * null; setData reads it, and the form and date picker write into it.
     */
    private UserModel user;
    /**
     * Holds the current birthday so the picker opens on it; it starts at the current time and is
     * moved by setData and by each picked date.
     */
    private Calendar mCalendar;
    @BindView(R.id.edt_name)
    AppCompatEditText edtName;
    @BindView(R.id.edt_fin_id)
    AppCompatEditText edtFinId;
    @BindView(R.id.edt_birth_day)
    TextView edtBirthDay;
    @BindView(R.id.radio_male)
    AppCompatRadioButton radioMale;
    @BindView(R.id.radio_female)
    AppCompatRadioButton radioFemale;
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
    @BindView(R.id.txt_event_info)
    TextView txtEventInfo;

    public static YourDetailFragment newInstance() {
        YourDetailFragment fragment = new YourDetailFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this object, with user and mCalendar, across configuration changes instead of
        // recreating it.
        setRetainInstance(true);
        df = new SimpleDateFormat("dd MMMM yyyy");
        mysqlFormat = new SimpleDateFormat("yyyy-MM-dd");
        mCalendar = Calendar.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_your_detail, container, false);
        // Binding must happen here, before onActivityCreated, which reads the bound views.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //init
        if(((PrintOrderActivity) getActivity()).isEvent()) {
            // In event mode the id and birthday hints gain a trailing asterisk, so a hint X is
            // shown as "X *".
            txtEventInfo.setVisibility(View.VISIBLE);
            edtFinId.setHint(edtFinId.getHint() + " *");
            edtBirthDay.setHint(edtBirthDay.getHint() + " *");

        }
        // Male is the default; setData overrides it only when the user's gender is "1" or "2".
        radioMale.setChecked(true);
        // A user unwrapped from the bundle takes priority. If the bundle yields none, or there is
        // no bundle and no user is already held, the user is fetched from the server.
        if (savedInstanceState != null) {
            Log.d(TAG, "onActivityCreated: savedInstanceState contain data");
            user = Parcels.unwrap(savedInstanceState.getParcelable("data"));
            if (user != null) {
                setData();
            } else {
                loadData();
            }
        } else {
            if (user != null) {
                Log.d(TAG, "onActivityCreated: user!=null");
                setData();
            } else {
                Log.d(TAG, "onActivityCreated: savedInstanceState==null");
                loadData();
            }
        }

        edtFinId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String s = editable.toString();
                // The text is rewritten only when it differs from its upper-case form. setText
                // inside afterTextChanged fires this watcher again, and that second pass sees
                // upper-case text and stops. Typing "s12" gives "S12", and setSelection puts the
                // cursor back at the end.
                if (!s.equals(s.toUpperCase())) {
                    s = s.toUpperCase();
                    edtFinId.setText(s);
                    edtFinId.setSelection(edtFinId.getText().length());
                }

            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d(TAG, "--------------------- onSaveInstanceState: ");
        // Parcels.wrap lets the user model travel in the bundle under "data", the key
        // onActivityCreated reads back.
        outState.putParcelable("data", Parcels.wrap(user));
    }

    @OnClick(R.id.txt_confirm)
    public void onClick() {
        // Like the date picker, confirm acts only once the user is loaded.
        if (user == null) {
            return;
        }
        // The form's values overwrite user before submission; birthday is not read here because
        // getDate writes it into user directly. Gender becomes "1" for male and "2" otherwise.
        user.setFull_name(edtName.getText().toString());
        user.setNric_fin(edtFinId.getText().toString());
        user.setGender(radioMale.isChecked() ? "1" : "2");
        checkValidatApi();
    }

    @OnClick(R.id.btn_back)
    public void onBack() {
        getActivity().onBackPressed();
    }

    /**
     * Fetches the user with the stored access token and fills the form on success. If the body is
     * not successful or has no user, its messages are checked. An access_token message shows a
     * dialog whose OK closes the activity and clears the login flag. Any other message list shows
     * a toast and closes the activity. Non-200 codes only hide the progress, and a network failure
     * shows a toast but stays on the form.
     */
    private void loadData() {
        showProgress();
        Call<UserResponseModel> call = Api.getGetUserService().getUser(App.pm.getAccessToken());
        call.enqueue(new Callback<UserResponseModel>() {
            @Override
            public void onResponse(Call<UserResponseModel> call, Response<UserResponseModel> response) {
                hideProgress();

                if (response.code() == 200) {

                    if (response.body().isSuccess()) {
                        user = response.body().getUser();
                        if (user != null) {
                            setData();
                            return;
                        }
                    }
                    if (response.body().getMessage() != null) {
                        for (MessageEntity messageEntity : response.body().getMessage()) {
                            Log.d(TAG, "onResponse: " + messageEntity.getKey() + " = " + messageEntity.getError_message());
                            // The return stops at the first access_token message, so only one
                            // dialog shows and the activity is not closed behind it.
                            if (messageEntity.getKey().equals("access_token")) {
                                showDialog(messageEntity.getError_message(), new DialogListener() {
                                    @Override
                                    public void onClickOk() {
                                        getActivity().finish();
                                        App.pm.setIsLogin(false);
                                    }

                                    @Override
                                    public void onClickCancel() {

                                    }
                                });
                                return;
                            }
                        }
                        // Reached only when a message list exists and none of its keys is
                        // access_token.
                        Toast.makeText(getActivity(), "Connection failed", Toast.LENGTH_LONG).show();
                        getActivity().finish();
                    }
                }


            }

            @Override
            public void onFailure(Call<UserResponseModel> call, Throwable t) {
                hideProgress();
                Toast.makeText(getActivity(), "Connection failed", Toast.LENGTH_LONG).show();
            }
        });

    }
    private void checkValidatApi() {
        showProgress();
        // Confirm and back are locked while the request runs. Back is unlocked again on a field
        // error, an HTTP error or a network failure.
        disableConfirm();
        ((PrintOrderActivity) getActivity()).setBackEnable(false);
        OrderRequestModel orderRequest = new OrderRequestModel(App.pm.getAccessToken());
        // The order request supplies the token and images, the user supplies name, id, gender and
        // birthday as held in user, and the activity supplies event id and code; five positions
        // are sent as empty strings.
        Call<OrderResponseModel> call = Api.orderService().submit(orderRequest.getAccess_token(), orderRequest.getImages(), user.getFull_name(), user.getNric_fin(), user.getGender(), user.getBirthday(), "", "", "", "", "",((PrintOrderActivity) getActivity()).getEventID(),((PrintOrderActivity) getActivity()).getCode());
        call.enqueue(new Callback<OrderResponseModel>() {
            @Override
            public void onResponse(Call<OrderResponseModel> call, Response<OrderResponseModel> response) {
                hideProgress();
                if (response.isSuccessful()) {
                    // Old errors are hidden first so that only those from this response stay
                    // visible.
                    hideValidate();
                    // Navigation happens when no message names full_name, nric_fin, birthday or
                    // gender, including when there are no messages at all.
                    if (response.body().getMessage() != null && response.body().getMessage().size() > 0) {
                        boolean isValid = true;
                        // focus keeps the first error view in message order; for messages [gender,
                        // full_name] the gender error gets focus.
                        View focus = null;
                        // Messages with other keys are ignored, so they neither show an error nor
                        // stop navigation.
                        for (MessageEntity messageEntity : response.body().getMessage()) {
                            if (messageEntity.getKey().equals("full_name")) {
                                isValid = false;
                                txtNameError.setVisibility(View.VISIBLE);
                                txtNameError.setText(messageEntity.getError_message());
                                if(focus==null)
                                    focus=txtNameError;
                            } else if (messageEntity.getKey().equals("nric_fin")) {
                                isValid = false;
                                txtNricFinError.setVisibility(View.VISIBLE);
                                txtNricFinError.setText(messageEntity.getError_message());
                                if(focus==null)
                                    focus=txtNricFinError;
                            } else if (messageEntity.getKey().equals("birthday")) {
                                isValid = false;
                                txtDateError.setVisibility(View.VISIBLE);
                                txtDateError.setText(messageEntity.getError_message());
                                if(focus==null)
                                    focus=txtDateError;
                            } else if (messageEntity.getKey().equals("gender")) {
                                isValid = false;
                                txtGenderError.setVisibility(View.VISIBLE);
                                txtGenderError.setText(messageEntity.getError_message());
                                if(focus==null)
                                    focus=txtGenderError;
                            }
                        }
                        if (isValid) {

                            // Adding to the back stack lets back return to this form; the same
                            // user object, with the entered fields, is handed to ShippingFragment.
                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, ShippingFragment.newInstance(user)).addToBackStack("your detail").commit();
                        }else{
                            if(focus!=null)
                                focus.requestFocus();
                            ((PrintOrderActivity) getActivity()).setBackEnable(true);
                        }
                        validate();
                    } else {
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, ShippingFragment.newInstance(user)).addToBackStack("your detail").commit();
                    }
                } else {
                    // A non-2xx response keeps the user on the form, and its body is not read.
                    Toast.makeText(getActivity(), "Connection Error", Toast.LENGTH_LONG).show();
                    ((PrintOrderActivity) getActivity()).setBackEnable(true);
                }

                // Confirm is re-enabled after every response that reaches onResponse, whichever
                // branch ran above.
                enableConfirm();
            }

            @Override
            public void onFailure(Call<OrderResponseModel> call, Throwable t) {
                hideProgress();
                // A network failure undoes both locks taken before the request.
                Toast.makeText(getActivity(), "Connection Error", Toast.LENGTH_LONG).show();
                enableConfirm();
                ((PrintOrderActivity) getActivity()).setBackEnable(true);
            }
        });
    }

    /**
     * Hides the four field error views; the event info view is left as it is.
     */
    private void hideValidate() {
        txtNameError.setVisibility(View.GONE);
        txtNricFinError.setVisibility(View.GONE);
        txtDateError.setVisibility(View.GONE);
        txtGenderError.setVisibility(View.GONE);
    }

    /**
     * Copies user into the form. The birthday is parsed as yyyy-MM-dd; on success the calendar
     * moves to it and the text shows the long form in black. An unparseable value leaves the view
     * and the calendar unchanged. Gender "1" checks male and "2" checks female; any other value
     * keeps the current selection.
     */
    private void setData() {
        edtName.setText(user.getFull_name());
        edtFinId.setText(user.getNric_fin());
        if (!TextUtils.isEmpty(user.getBirthday())) {
            Date bd = null;
            try {
                bd = mysqlFormat.parse(user.getBirthday());
                mCalendar.setTime(bd);
                edtBirthDay.setText(df.format(bd));
                edtBirthDay.setTextColor(Color.BLACK);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        if (user.getGender() != null)
            if (user.getGender().equals("1")) {
                radioMale.setChecked(true);
            } else if (user.getGender().equals("2"))
                radioFemale.setChecked(true);
        validate();
    }

    private void validate() {
    }

    private void enableConfirm() {
        // Opaque white text (ARGB 0xffffffff) at full alpha marks the enabled state;
        // disableConfirm uses alpha 0.3 and grey 0xffaaaaaa.
        txtConfirm.setEnabled(true);
        txtConfirm.setAlpha(1f);
        txtConfirm.setTextColor(0xffffffff);
    }

    private void disableConfirm() {
        txtConfirm.setEnabled(false);
        txtConfirm.setAlpha(0.3f);
        txtConfirm.setTextColor(0xffaaaaaa);
    }

    /**
     * Opens a date picker only once user exists, starting on mCalendar's date. A picked date moves
     * mCalendar, writes yyyy-MM-dd into user and shows the long form in black.
     */
    @OnClick(R.id.rlt_birth_day)
    public void getDate() {
        if (user != null) {
            DatePickerDialog dpd = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                    Log.d("DatePickerDialog", "onDateSet() called with: year = [" + year + "], monthOfYear = [" + monthOfYear + "], dayOfMonth = [" + dayOfMonth + "]");
                    // monthOfYear is 0-based like Calendar.MONTH, so it is passed to set
                    // unchanged; picker month 0 is January.
                    mCalendar.set(year, monthOfYear, dayOfMonth);
                    user.setBirthday(mysqlFormat.format(mCalendar.getTime()));
                    edtBirthDay.setText(df.format(mCalendar.getTime()));
                    edtBirthDay.setTextColor(Color.BLACK);
                    validate();
                }
            }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
            // The window feature must be requested before show builds the dialog's content.
            dpd.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Calendar limitCalendar = Calendar.getInstance();

            // The cap is taken when the dialog opens, so no day after that moment can be picked as
            // a birthday.
            dpd.getDatePicker().setMaxDate(limitCalendar.getTimeInMillis());

            dpd.show();
        }
    }
}
