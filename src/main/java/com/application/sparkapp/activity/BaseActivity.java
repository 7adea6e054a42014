package com.application.sparkapp.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

/**
 * Base of the app's screens: a modal progress dialog while a request runs, and the message dialogs
 * (OK, or OK/Cancel) whose buttons report to a DialogListener.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * The progress dialog that showProgress shows. Subclasses may change its message while it
     * shows (FacebookGalleryActivity counts its downloads in it).
     */
    protected ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pd = progressDialog(this);
    }

    /**
     * Blocks the screen until hideProgress is called. Calling it again while it shows keeps the
     * one dialog.
     */
    public void showProgress() {
        if (!pd.isShowing()) {
            pd.show();
        }
    }

    public void hideProgress() {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    /**
     * A message with an OK button only, so onClickCancel is never called from it.
     */
    public void showDialog(String msg, final DialogListener dialogListener) {
        showDialog(this, msg, dialogListener, false);
    }

    public void showYesNoDialog(String msg, final DialogListener dialogListener) {
        showDialog(this, msg, dialogListener, true);
    }

    public static ProgressDialog progressDialog(Context context) {
        ProgressDialog pd = new ProgressDialog(context);
        pd.setMessage("Please wait.");
        pd.setCancelable(false);
        pd.setIndeterminate(true);
        return pd;
    }

    /**
     * Shows msg without a title, with OK and, when withCancel, Cancel; each reports to the listener.
     */
    public static void showDialog(Context context, String msg, final DialogListener dialogListener, boolean withCancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        dialogListener.onClickOk();
                    }
                });
        if (withCancel) {
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    dialogListener.onClickCancel();
                }
            });
        }

        AlertDialog alert = builder.create();
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.show();
    }

    public interface DialogListener {
        void onClickOk();

        void onClickCancel();
    }
}
