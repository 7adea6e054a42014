/*
 * Binds the activity's four digit fields, its error label and the digit list, and sends clicks on
 * the back and resend views to the activity's onClick through debouncing listeners. bind looks up
 * every view by id in the given source and stores it on the target; the returned InnerUnbinder
 * keeps the two clickable views so that unbind can detach their listeners and clear the target's
 * fields.
 */
package com.application.sparkapp.activity;

import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.Utils;
import butterknife.internal.ViewBinder;

import com.application.sparkapp.R;

public class OTPChangePhoneActivity$$ViewBinder<T extends OTPChangePhoneActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.ed_digi1, "field 'edDigi1'");
    target.edDigi1 = finder.castView(view, R.id.ed_digi1, "field 'edDigi1'");
    view = finder.findRequiredView(source, R.id.ed_digi2, "field 'edDigi2'");
    target.edDigi2 = finder.castView(view, R.id.ed_digi2, "field 'edDigi2'");
    view = finder.findRequiredView(source, R.id.ed_digi3, "field 'edDigi3'");
    target.edDigi3 = finder.castView(view, R.id.ed_digi3, "field 'edDigi3'");
    view = finder.findRequiredView(source, R.id.ed_digi4, "field 'edDigi4'");
    target.edDigi4 = finder.castView(view, R.id.ed_digi4, "field 'edDigi4'");
    view = finder.findRequiredView(source, R.id.tv_error_otp, "field 'tvErrorOtp'");
    target.tvErrorOtp = finder.castView(view, R.id.tv_error_otp, "field 'tvErrorOtp'");
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    unbinder.btnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_resend, "method 'onClick'");
    unbinder.tvResend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The same four ids are looked up again, so the list holds the same views as edDigi1 to
    // edDigi4, in that order; the activity uses list index 0 to 3 as the field's position.
    target.edtDigits = Utils.listOf(
        finder.<AppCompatEditText>findRequiredView(source, R.id.ed_digi1, "field 'edtDigits'"),
        finder.<AppCompatEditText>findRequiredView(source, R.id.ed_digi2, "field 'edtDigits'"),
        finder.<AppCompatEditText>findRequiredView(source, R.id.ed_digi3, "field 'edtDigits'"),
        finder.<AppCompatEditText>findRequiredView(source, R.id.ed_digi4, "field 'edtDigits'"));
    return unbinder;
  }

  /**
   * Protected, so a subclass binder can return its own InnerUnbinder subclass.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends OTPChangePhoneActivity> implements Unbinder {
    private T target;

    /**
     * Kept only so that unbind can remove the click listener set in bind.
     */
    View btnBack;

    View tvResend;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // target is set to null after the first unbind, so a second call throws instead of clearing
      // fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.edDigi1 = null;
      target.edDigi2 = null;
      target.edDigi3 = null;
      target.edDigi4 = null;
      target.tvErrorOtp = null;
      btnBack.setOnClickListener(null);
      tvResend.setOnClickListener(null);
      target.edtDigits = null;
    }
  }
}
