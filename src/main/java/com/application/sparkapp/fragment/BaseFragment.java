package com.application.sparkapp.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.Window;

/**
 * Base of the app's fragments: the same progress dialog and message dialogs as BaseActivity,
 * shown over the fragment's activity (which need not be a BaseActivity: PrintOrderActivity hosts
 * YourDetailFragment).
 */
public class BaseFragment extends Fragment {

    private ProgressDialog pd;

    /**
     * Blocks the activity until hideProgress is called. Calling it again while it shows keeps the
     * one dialog.
     */
    public void showProgress() {
        if (pd == null) {
            pd = new ProgressDialog(getActivity());
            pd.setMessage("Please wait.");
            pd.setCancelable(false);
            pd.setIndeterminate(true);
        }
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
     * A message with an OK button that only closes it.
     */
    public void showDialog(String msg) {
        showDialog(msg, new DialogListener() {
            @Override
            public void onClickOk() {
            }

            @Override
            public void onClickCancel() {
            }
        });
    }

    /**
     * A message with an OK button only, so onClickCancel is never called from it.
     */
    public void showDialog(String msg, final DialogListener dialogListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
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

        AlertDialog alert = builder.create();
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.show();
    }

    public void showYesNoDialog(String msg, final DialogListener dialogListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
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
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                dialogListener.onClickCancel();
            }
        });

        AlertDialog alert = builder.create();
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.show();
    }

    public interface DialogListener {
        void onClickOk();

        void onClickCancel();
    }
}
