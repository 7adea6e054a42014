/*
 * Lets the user send a contact message, made of a subject and a body, to the server with the
 * stored access token. onCreate binds the views, reads the token and fills the subject spinner,
 * and choosing the last entry reveals a free-text title field. The send button runs
 * checkEditTextIsEmpty, which works out the subject, shows inline errors for an empty subject or
 * message, and calls postContactUs only when both are non-empty. The subject and message fields
 * are shared state: validation writes them and the request reads them, so a send must always pass
 * through validation. A status-200 reply shows a dialog that leaves the screen, and any other
 * outcome shows a toast.
 */
package com.application.sparkapp.activity.more;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.application.sparkapp.Api.Api;
import com.application.sparkapp.App;
import com.application.sparkapp.R;
import com.application.sparkapp.model.request.ContactUsRequestModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactUsActivity extends AppCompatActivity {
    private String accessToken;

    @BindView(R.id.spn_subject)
    Spinner spnSubject;

    @BindView(R.id.edt_title)
    AppCompatEditText edtTitle;

    @BindView(R.id.edt_message)
    AppCompatEditText edtMessage;

    @BindView(R.id.tv_er_title)
    TextView tvErTitle;

    @BindView(R.id.tv_er_message)
    TextView tvErMessage;

    /**
     * The order of this array matters, because both the spinner listener and validation treat its
     * last index (4 of 5, "Other") as the custom-subject entry.
     */
    final String[] subjectArr = {"General enquiries", "Order enquiries", "Sponsorship enquiries", "Feedback", "Other"};
    /**
     * These stay null until checkEditTextIsEmpty sets them just before postContactUs reads them.
     */
    private String subject, message;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        // Binding must follow setContentView so that the ids resolve, and it must precede
        // initView, which uses spnSubject.
        ButterKnife.bind(this);

        // The token is read only once, so a token that changes while this screen is open goes
        // unseen here.
        accessToken = App.pm.getAccessToken();

        initView();
    }

    private void postContactUs() {
        // Retrofit runs this call asynchronously through enqueue, and on Android its callbacks
        // arrive on the main thread, so they may touch the views directly.
        Call<ContactUsRequestModel> contactUsRequestModelCall =
                Api.postContact().postContact(accessToken, subject, message);

        contactUsRequestModelCall.enqueue(new Callback<ContactUsRequestModel>() {
            @Override
            public void onResponse(Call<ContactUsRequestModel> call, Response<ContactUsRequestModel> response) {
                // A reply that lands after the user left the screen has no window to show in.
                if (isFinishing()) return;
                // Only status 200 clears the error labels and shows the dialog; any other code
                // tells of the failure.
                if (response.code() == 200) {
                    tvErMessage.setVisibility(View.GONE);
                    tvErTitle.setVisibility(View.GONE);

                    // The dialog shows the first string of the reply's message list.
                    new AlertDialog.Builder(ContactUsActivity.this)
                            .setTitle("success")
                            .setMessage(response.body().getMessage().get(0))
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Pressing OK both closes the dialog and leaves the screen
                                    // through normal back navigation.
                                    ContactUsActivity.this.onBackPressed();
                                }
                            })
                            .show();
                } else {
                    Toast.makeText(getApplicationContext(), "Connection failed", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ContactUsRequestModel> call, Throwable t) {
                // A network or conversion failure gives the same toast as a reply with a status
                // other than 200.
                Toast.makeText(getApplicationContext(), "Connection failed", Toast.LENGTH_LONG).show();
            }
        });
    }


    private void initView() {
        // The entries of subjectArr become the spinner labels, shown with the custom
        // dropdown_layout.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                R.layout.dropdown_layout, subjectArr);
        spnSubject.setAdapter(dataAdapter);

        spnSubject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The last entry ("Other") lets the user type a custom subject
                if (position == subjectArr.length - 1) {
                    edtTitle.setVisibility(View.VISIBLE);

                    // The keyboard is requested only if the field really took focus. For example,
                    // picking position 4 shows the field and opens the keyboard, while picking
                    // positions 0 to 3 hides the field again.
                    if (edtTitle.requestFocus()) {
                        InputMethodManager imm = (InputMethodManager) ContactUsActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                        imm.showSoftInput(edtTitle, InputMethodManager.SHOW_IMPLICIT);
                    }
                } else {
                    edtTitle.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void checkEditTextIsEmpty() {
        // Errors of an earlier send are cleared first.
        tvErTitle.setVisibility(View.GONE);
        tvErMessage.setVisibility(View.GONE);
        // A position of -1 means nothing is selected, and the click then does nothing and shows no
        // error.
        if (spnSubject.getSelectedItemPosition() != -1) {
            if (spnSubject.getSelectedItemPosition() == subjectArr.length - 1) {
                // With "Other" the subject is the typed title, so a blank field fails the check
                // below; with any other entry the subject is a fixed, non-empty label.
                subject = edtTitle.getText().toString();
            } else {
                subject = subjectArr[spnSubject.getSelectedItemPosition()];
            }

            if (TextUtils.isEmpty(subject)) {
                tvErTitle.setVisibility(View.VISIBLE);
                tvErTitle.setText("Please enter data in this field.");
            } else {
                // The message is read only after the subject passes, so only one error label shows
                // at a time until the subject is fixed.
                message = edtMessage.getText().toString();
                if (TextUtils.isEmpty(message)) {
                    tvErMessage.setVisibility(View.VISIBLE);
                    tvErMessage.setText("Please enter data in this field.");
                } else {
                    postContactUs();
                }
            }
        }
    }


    /**
     * These two ids match the buttons that the binder wires to this method.
     */
    @OnClick({R.id.btn_back, R.id.li_btn_send})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.li_btn_send:
                checkEditTextIsEmpty();
                break;
        }
    }
}
