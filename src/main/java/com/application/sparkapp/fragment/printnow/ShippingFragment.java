/*
 * Shows a shipping address form, prefilled from the passed user, and sends an order with that
 * address and the user's personal details to the order service. newInstance stores the user in the
 * arguments, and onCreate unwraps it and builds the order request with the stored access token.
 * onCreateView binds the views, and onActivityCreated fills them. submit copies the four fields
 * into both the request and the user, then submitOrder locks Confirm and Back while the call runs.
 * The response either passes request and user to the host's submitPhoto or shows per-field errors
 * and unlocks the screen. The host must be a PrintOrderActivity, since the code casts
 * getActivity() to it.
 */
package com.application.sparkapp.fragment.printnow;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.application.sparkapp.Api.Api;
import com.application.sparkapp.App;
import com.application.sparkapp.R;
import com.application.sparkapp.activity.printnow.PrintOrderActivity;
import com.application.sparkapp.model.MessageEntity;
import com.application.sparkapp.model.OrderResponseModel;
import com.application.sparkapp.model.UserModel;
import com.application.sparkapp.model.request.OrderRequestModel;
import com.application.sparkapp.utils.KeyboardManager;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShippingFragment extends Fragment {

    /**
     * Bundle key for the Parcels-wrapped user written by newInstance and read by onCreate.
     */
    private static final String USER = "user";
    @BindView(R.id.edt_block_number)
    AppCompatEditText edtBlockNumber;
    @BindView(R.id.edt_street)
    AppCompatEditText edtStreet;
    @BindView(R.id.edt_unit)
    AppCompatEditText edtUnit;
    @BindView(R.id.edt_post_code)
    AppCompatEditText edtPostCode;
    @BindView(R.id.txt_confirm)
    TextView txtConfirm;

    /**
     * Filled from the arguments in onCreate, updated with the typed address in submit, and handed
     * to the host by submitPhoto.
     */
    private UserModel user;

    @BindView(R.id.txt_block_error)
    TextView txtBlockError;
    @BindView(R.id.txt_street_error)
    TextView txtStreetError;
    @BindView(R.id.txt_unit_error)
    TextView txtUnitError;
    @BindView(R.id.txt_postal_error)
    TextView txtPostalError;
    @BindView(R.id.txt_event_info)
    TextView txtEventInfo;


    /**
     * Created in onCreate with the access token; submit fills its address and location id before
     * each send.
     */
    private OrderRequestModel orderRequest;

    public ShippingFragment() {
        // Required empty public constructor
    }

    /**
     * Parcels.wrap turns the UserModel into a Parcelable so it can live in the arguments Bundle;
     * onCreate reverses it with Parcels.unwrap.
     */
    public static ShippingFragment newInstance(UserModel user) {
        ShippingFragment fragment = new ShippingFragment();
        Bundle args = new Bundle();
        args.putParcelable(USER, Parcels.wrap(user));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            user = Parcels.unwrap(getArguments().getParcelable(USER));
        }
        // The token is read here, and submitOrder later sends it back out through getAccess_token.
        orderRequest = new OrderRequestModel(App.pm.getAccessToken());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_shipping, container, false);
        // Fills the @BindView fields and wires the @OnClick methods; the view fields are null
        // until this runs.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // For event orders the event note is shown and " *" is appended to each hint, e.g. a hint
        // "Street" becomes "Street *".
        if (((PrintOrderActivity) getActivity()).isEvent()) {
            txtEventInfo.setVisibility(View.VISIBLE);
            edtBlockNumber.setHint(edtBlockNumber.getHint() + " *");
            edtStreet.setHint(edtStreet.getHint() + " *");
            edtUnit.setHint(edtUnit.getHint() + " *");
            edtPostCode.setHint(edtPostCode.getHint() + " *");
        }
        // Prefills the form with the address already stored on the user.
        edtBlockNumber.setText(user.getAddress_block());
        edtStreet.setText(user.getAddress_street_name());
        edtUnit.setText(user.getAddress_unit_number());
        edtPostCode.setText(user.getAddress_postal());
        setView();
    }

    /**
     * Re-enables Back on the host whenever the form is set up.
     */
    private void setView() {
        ((PrintOrderActivity) getActivity()).setBackEnable(true);
        validate();
    }

    @OnClick({R.id.btn_back})
    public void onClick() {
        getActivity().onBackPressed();
    }

    @OnClick(R.id.txt_confirm)
    public void submit() {
        // The text is read from each field separately for the request and for the user, so both
        // get the same values.
        orderRequest.setAddress_block(edtBlockNumber.getText().toString());
        orderRequest.setAddress_street_name(edtStreet.getText().toString());
        orderRequest.setAddress_unit_number(edtUnit.getText().toString());
        orderRequest.setAddress_postal(edtPostCode.getText().toString());
        // The user is updated too, so the host receives the new address alongside the request in
        // submitPhoto.
        user.setAddress_block(edtBlockNumber.getText().toString());
        user.setAddress_street_name(edtStreet.getText().toString());
        user.setAddress_unit_number(edtUnit.getText().toString());
        user.setAddress_postal(edtPostCode.getText().toString());
        // The location id is always sent as an empty string from this form.
        orderRequest.setId_order_location("");
        submitOrder();
    }

    private void validate() {
    }

    /**
     * Full alpha and white text mark Confirm as usable again.
     */
    private void enableConfirm() {
        txtConfirm.setEnabled(true);
        txtConfirm.setAlpha(1);
        txtConfirm.setTextColor(Color.WHITE);
    }

    /**
     * Alpha 0.3 and grey text mark Confirm as unusable while a request is pending.
     */
    private void disableConfirm() {
        txtConfirm.setEnabled(false);
        txtConfirm.setAlpha((float) .3);
        txtConfirm.setTextColor(0xFFAAAAAA);
    }

    private void submitOrder() {
        // Confirm and Back are locked before the call is sent, so no second order can start and
        // the user cannot leave while it is pending.
        disableConfirm();
        ((PrintOrderActivity) getActivity()).setBackEnable(false);
        // Arguments in order: token, images, full name, NRIC/FIN, gender and birthday from the
        // user, the four address fields and location id from the request, then the host's event id
        // and code.
        Call<OrderResponseModel> call = Api.orderService().submit(
                orderRequest.getAccess_token(),
                orderRequest.getImages(),
                user.getFull_name(),
                user.getNric_fin(),
                user.getGender(),
                user.getBirthday(),
                orderRequest.getAddress_block(),
                orderRequest.getAddress_street_name(),
                orderRequest.getAddress_unit_number(),
                orderRequest.getAddress_postal(),
                orderRequest.getId_order_location(),
                ((PrintOrderActivity) getActivity()).getEventID(),
                ((PrintOrderActivity) getActivity()).getCode());
        // enqueue runs the call in the background; Retrofit on Android delivers these callbacks on
        // the main thread, which is why they touch views directly.
        call.enqueue(new Callback<OrderResponseModel>() {
            @Override
            public void onResponse(Call<OrderResponseModel> call, Response<OrderResponseModel> response) {
                if (response.isSuccessful()) {
                    // Errors from a previous attempt are hidden first, so only this response's
                    // errors stay visible.
                    hideValidate();
                    if (response.body().getMessage() != null && response.body().getMessage().size() > 0) {
                        // Only the first address error in the message list sets focusView, e.g.
                        // messages for address_postal then address_street_name move focus to the
                        // postal code field.
                        View focusView = null;
                        // isValid stays true only when no message key names one of the four address
                        // fields. Messages with other keys are not shown and do not stop the
                        // order.
                        boolean isValid = true;
                        for (MessageEntity messageEntity : response.body().getMessage()) {
                            if (messageEntity.getKey().equals("address_block")) {
                                isValid = false;
                                txtBlockError.setVisibility(View.VISIBLE);
                                txtBlockError.setText(messageEntity.getError_message());
                                if (focusView == null) {
                                    focusView = edtBlockNumber;
                                }
                            } else if (messageEntity.getKey().equals("address_street_name")) {
                                isValid = false;
                                txtStreetError.setVisibility(View.VISIBLE);
                                txtStreetError.setText(messageEntity.getError_message());
                                if (focusView == null) {
                                    focusView = edtStreet;
                                }
                            } else if (messageEntity.getKey().equals("address_unit_number")) {
                                isValid = false;
                                txtUnitError.setVisibility(View.VISIBLE);
                                txtUnitError.setText(messageEntity.getError_message());
                                if (focusView == null) {
                                    focusView = edtUnit;
                                }
                            } else if (messageEntity.getKey().equals("address_postal")) {
                                isValid = false;
                                txtPostalError.setVisibility(View.VISIBLE);
                                txtPostalError.setText(messageEntity.getError_message());
                                if (focusView == null) {
                                    focusView = edtPostCode;
                                }
                            }
                        }
                        // No address errors: focus moves to the first field and the keyboard is
                        // hidden before the host continues with submitPhoto.
                        if (isValid) {
                            edtBlockNumber.requestFocus();
                            KeyboardManager.hideSoftKeyboard(getActivity());
                            ((PrintOrderActivity) getActivity()).submitPhoto(orderRequest, user);
                        } else {
                            if (focusView != null) {
                                focusView.requestFocus();
                            }
                            ((PrintOrderActivity) getActivity()).setBackEnable(true);
                        }
                        validate();
                    } else {
                        // No messages at all: no address errors either, so the order moves on.
                        ((PrintOrderActivity) getActivity()).submitPhoto(orderRequest, user);
                    }
                } else {
                    // A non-2xx HTTP response is shown as a connection error and the user may go
                    // back or try again.
                    Toast.makeText(getActivity(), "Connection Error", Toast.LENGTH_LONG).show();
                    ((PrintOrderActivity) getActivity()).setBackEnable(true);
                }
                // Confirm is re-enabled after every response. Back is re-enabled on field errors,
                // HTTP errors or failure.
                enableConfirm();
            }

            @Override
            public void onFailure(Call<OrderResponseModel> call, Throwable t) {
                // Network or parsing failure: same toast, and both Confirm and Back are unlocked.
                Toast.makeText(getActivity(), "Connection Error", Toast.LENGTH_LONG).show();
                enableConfirm();
                ((PrintOrderActivity) getActivity()).setBackEnable(true);
            }
        });
    }

    /**
     * GONE also removes the space each error line takes, so the form closes up when errors clear.
     */
    private void hideValidate() {
        txtBlockError.setVisibility(View.GONE);
        txtStreetError.setVisibility(View.GONE);
        txtUnitError.setVisibility(View.GONE);
        txtPostalError.setVisibility(View.GONE);
    }
}
