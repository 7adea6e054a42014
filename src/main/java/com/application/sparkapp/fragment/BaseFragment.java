package com.application.sparkapp.fragment;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;

import com.application.sparkapp.activity.BaseActivity;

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
            pd = BaseActivity.progressDialog(getActivity());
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
        BaseActivity.showDialog(getActivity(), msg, dialogListener, false);
    }

    public void showYesNoDialog(String msg, final DialogListener dialogListener) {
        BaseActivity.showDialog(getActivity(), msg, dialogListener, true);
    }

    public interface DialogListener extends BaseActivity.DialogListener {
    }
}
