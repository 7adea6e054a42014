/*
 * Binds SignInActivity's two input fields and two error labels by id, and routes clicks on the
 * back, forgot-password and sign-in views to target.onClick. Those three views exist only as click
 * targets, so the InnerUnbinder keeps them itself in order to remove their listeners on unbind,
 * while the four fields are set and later nulled on the target.
 */
package com.application.sparkapp.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.application.sparkapp.R;

public class SignInActivity$$ViewBinder<T extends SignInActivity> implements ViewBinder<T> {
  /**
   * Each lookup throws if its id is missing from source; the quoted text names the member in that
   * error message.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.ed_email, "field 'edEmail'");
    target.edEmail = finder.castView(view, R.id.ed_email, "field 'edEmail'");
    view = finder.findRequiredView(source, R.id.ed_pass, "field 'edPass'");
    target.edPass = finder.castView(view, R.id.ed_pass, "field 'edPass'");
    view = finder.findRequiredView(source, R.id.tv_email_error, "field 'tvEmailError'");
    target.tvEmailError = finder.castView(view, R.id.tv_email_error, "field 'tvEmailError'");
    view = finder.findRequiredView(source, R.id.tv_pass_error, "field 'tvPassError'");
    target.tvPassError = finder.castView(view, R.id.tv_pass_error, "field 'tvPassError'");
    // Every clickable view gets the same forwarding listener; onClick tells them apart by view id.
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    unbinder.btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_forgot_pass, "method 'onClick'");
    unbinder.tvForgotPassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_sign_in, "method 'onClick'");
    unbinder.txtSignInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    return unbinder;
  }

  /**
   * Overridable hook, so a subclass binder can return its own InnerUnbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target until unbind, plus the three listener-bearing views that have no field on the
   * activity.
   */
  protected static class InnerUnbinder<T extends SignInActivity> implements Unbinder {
    private T target;

    View btnBackView;

    View tvForgotPassView;

    View txtSignInView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A null target means unbind already ran, so a repeated call throws instead of clearing
      // views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.edEmail = null;
      target.edPass = null;
      target.tvEmailError = null;
      target.tvPassError = null;

      // Listeners are removed through the stored views, since the activity holds no field for any
      // of them.
      btnBackView.setOnClickListener(null);
      tvForgotPassView.setOnClickListener(null);
      txtSignInView.setOnClickListener(null);
    }
  }
}
