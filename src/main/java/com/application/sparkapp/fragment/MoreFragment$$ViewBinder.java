/*
 * Looks up each view by id in source through the Finder, stores the two panel layouts in the
 * fragment's fields, and gives each of the eight clickable rows and buttons a listener that
 * forwards the tapped view to target.onClick. The rows that got listeners are kept in an
 * InnerUnbinder, which bind returns. Calling its unbind once clears the panel fields and removes
 * every listener, and a second call throws because the target is nulled after the first.
 */
package com.application.sparkapp.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.application.sparkapp.R;

/**
 * Binds the two panels of the More tab and routes its rows and buttons to MoreFragment.onClick.
 * Rows of the hidden panel are bound too, so every id must be in the layout.
 */
public class MoreFragment$$ViewBinder<T extends MoreFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when the id is absent from the layout, and the quoted text names the
    // field in the message; castView then hands the view back as the field's type, LinearLayout
    // here.
    view = finder.findRequiredView(source, R.id.li_is_login, "field 'liIsLogin'");
    target.liIsLogin = finder.castView(view, R.id.li_is_login, "field 'liIsLogin'");
    view = finder.findRequiredView(source, R.id.li_isnot_login, "field 'liIsnotLogin'");
    target.liIsnotLogin = finder.castView(view, R.id.li_isnot_login, "field 'liIsnotLogin'");
    // Debouncing drops a quick second tap, so one tap opens one screen or sends one logout.
    view = finder.findRequiredView(source, R.id.li_profile, "method 'onClick'");
    // The row is kept in the unbinder so that its listener can be removed in unbind, because the
    // fragment has no field for it.
    unbinder.liProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.li_address, "method 'onClick'");
    unbinder.liAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.li_change_password, "method 'onClick'");
    unbinder.liChangePasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.li_contact_us, "method 'onClick'");
    unbinder.liContactUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.li_faq, "method 'onClick'");
    unbinder.liFaqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.li_log_out, "method 'onClick'");
    unbinder.liLogOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.li_btn_sign_in, "method 'onClick'");
    unbinder.liBtnSignInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.li_btn_cre_acc, "method 'onClick'");
    unbinder.liBtnCreAccView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    return unbinder;
  }

  /**
   * A subclass binder may override this to return a subclass of InnerUnbinder; bind then fills
   * that object's view fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target and the eight views that got listeners from bind until unbind.
   */
  protected static class InnerUnbinder<T extends MoreFragment> implements Unbinder {
    private T target;

    View liProfileView;

    View liAddressView;

    View liChangePasswordView;

    View liContactUsView;

    View liFaqView;

    View liLogOutView;

    View liBtnSignInView;

    View liBtnCreAccView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the bound flag: it is null after the first unbind, so a second call
      // throws instead of touching the views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Only the two panel fields live on the fragment and are nulled; the rows were never stored
     * there, so for them only the listeners are removed, through the views this object kept.
     */
    protected void unbind(T target) {
      target.liIsLogin = null;
      target.liIsnotLogin = null;

      liProfileView.setOnClickListener(null);
      liAddressView.setOnClickListener(null);
      liChangePasswordView.setOnClickListener(null);
      liContactUsView.setOnClickListener(null);
      liFaqView.setOnClickListener(null);
      liLogOutView.setOnClickListener(null);
      liBtnSignInView.setOnClickListener(null);
      liBtnCreAccView.setOnClickListener(null);
    }
  }
}
