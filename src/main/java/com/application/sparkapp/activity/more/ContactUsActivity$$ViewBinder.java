/*
 * Binds a ContactUsActivity's five views and its two click handlers, then returns an unbinder that
 * later clears them. bind looks up each required view by id in the source through the Finder and
 * casts it into the matching field on the target. It wraps the back and send buttons in
 * ButterKnife debouncing listeners that forward to target.onClick. The unbinder keeps both button
 * views so that unbind can detach their listeners. unbind may run only once, because it nulls its
 * target and a second call throws.
 */
package com.application.sparkapp.activity.more;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.application.sparkapp.R;

public class ContactUsActivity$$ViewBinder<T extends ContactUsActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first so that each button view can be stored on it as soon as it is
    // found.
    ContactUsActivity$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names the member in the error that the Finder raises when this id is
    // missing from the source.
    view = finder.findRequiredView(source, R.id.edt_title, "field 'edtTitle'");
    target.edtTitle = finder.castView(view, R.id.edt_title, "field 'edtTitle'");
    view = finder.findRequiredView(source, R.id.edt_message, "field 'edtMessage'");
    target.edtMessage = finder.castView(view, R.id.edt_message, "field 'edtMessage'");
    view = finder.findRequiredView(source, R.id.spn_subject, "field 'spnSubject'");
    target.spnSubject = finder.castView(view, R.id.spn_subject, "field 'spnSubject'");
    view = finder.findRequiredView(source, R.id.tv_er_title, "field 'tvErTitle'");
    target.tvErTitle = finder.castView(view, R.id.tv_er_title, "field 'tvErTitle'");
    view = finder.findRequiredView(source, R.id.tv_er_message, "field 'tvErMessage'");
    target.tvErMessage = finder.castView(view, R.id.tv_er_message, "field 'tvErMessage'");
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    // The activity has no field for this button, so only the unbinder holds it for removing the
    // listener later.
    unbinder.btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.li_btn_send, "method 'onClick'");
    unbinder.liBtnSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Subclasses can override this hook to supply their own InnerUnbinder.
   */
  protected ContactUsActivity$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
    return new ContactUsActivity$$ViewBinder.InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ContactUsActivity> implements Unbinder {
    private T target;

    View btnBackView;

    View liBtnSendView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Because target is nulled after the first unbind, a repeated call fails here rather than
      // clearing the fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.edtTitle = null;
      target.edtMessage = null;
      target.spnSubject = null;
      target.tvErTitle = null;
      target.tvErMessage = null;
      // Removing the listeners drops the anonymous callbacks, which capture target, so the buttons
      // stop calling into the activity.
      btnBackView.setOnClickListener(null);
      liBtnSendView.setOnClickListener(null);
    }
  }
}
