/*
 * Connects an OTPFragment to its inflated layout. bind looks up each required view by id in source
 * and stores the four digit fields and the error label on the fragment. It routes clicks on the
 * back and resend views to the fragment's onClick, and fills the edtDigits list with the same four
 * digit views. The returned InnerUnbinder keeps the two clicked views so that its unbind can later
 * detach their listeners and null the fragment's fields; unbind works once and throws on a second
 * call.
 */
package com.application.sparkapp.fragment;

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

public class OTPFragment$$ViewBinder<T extends OTPFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Made first so that each clicked view can be stored on it as soon as its listener is set.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The last argument names the target in the error raised when this id is absent from the
    // layout.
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
    // The fragment has no field for this view, so the unbinder keeps it in order to remove the
    // click listener later.
    unbinder.btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_resend, "method 'onClick'");
    unbinder.tvResendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These are the same four EditText objects held in edDigi1 to edDigi4, in digit order; the
    // fragment uses each list index as that field's tag.
    target.edtDigits = Utils.listOf(
        finder.<AppCompatEditText>findRequiredView(source, R.id.ed_digi1, "field 'edtDigits'"), 
        finder.<AppCompatEditText>findRequiredView(source, R.id.ed_digi2, "field 'edtDigits'"), 
        finder.<AppCompatEditText>findRequiredView(source, R.id.ed_digi3, "field 'edtDigits'"), 
        finder.<AppCompatEditText>findRequiredView(source, R.id.ed_digi4, "field 'edtDigits'"));
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends OTPFragment> implements Unbinder {
    private T target;

    View btnBackView;

    View tvResendView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled right after the fields are cleared, so a repeated call stops here.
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
      btnBackView.setOnClickListener(null);
      tvResendView.setOnClickListener(null);
      target.edtDigits = null;

    }
  }
}
