/*
 * Binds a ForgotPasswordActivity: bind looks each view up by id in source, casts it into the
 * activity's field or attaches a click listener to it, and returns an InnerUnbinder that holds the
 * clickable views. unbind then reverses this once: it nulls the fields and removes the listeners,
 * and a second call throws.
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

/**
 * Binds the email field and its error label and wires the back and send targets to
 * ForgotPasswordActivity.onClick. A missing id in the layout makes findRequiredView throw.
 */
public class ForgotPasswordActivity$$ViewBinder<T extends ForgotPasswordActivity> implements ViewBinder<T> {
  /**
   * The text passed with each id names the field or method that needs the view, and appears in the
   * exception when the view is missing or has the wrong type.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.ed_email, "field 'edEmail'");
    target.edEmail = finder.castView(view, R.id.ed_email, "field 'edEmail'");
    view = finder.findRequiredView(source, R.id.tv_email_error, "field 'tvEmailError'");
    target.tvEmailError = finder.castView(view, R.id.tv_email_error, "field 'tvEmailError'");
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    unbinder.btnBackView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before passing the view to onClick,
    // which tells the two targets apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.li_btn_send, "method 'onClick'");
    unbinder.liBtnSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    return unbinder;
  }

  /**
   * Protected, so a subclass binder can return its own InnerUnbinder subclass.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ForgotPasswordActivity> implements Unbinder {
    private T target;

    /**
     * The clicked views are kept here because the activity has no fields for them, and unbind
     * needs them to remove the listeners.
     */
    View btnBackView;

    View liBtnSendView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Clearing target after the first call makes a second call throw, and the unbinder no longer
     * holds the activity.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Once the listeners are removed, these views no longer call onClick on the activity.
     */
    protected void unbind(T target) {
      target.edEmail = null;
      target.tvEmailError = null;

      btnBackView.setOnClickListener(null);
      liBtnSendView.setOnClickListener(null);
    }
  }
}
