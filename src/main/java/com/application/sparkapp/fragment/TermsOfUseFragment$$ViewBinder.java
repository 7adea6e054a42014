/*
 * bind finds the back button and the accept row by id, gives each a debounced listener that calls
 * TermsOfUseFragment.onClick, and keeps both views in the returned InnerUnbinder. The fragment
 * gets no view fields. The unbinder's unbind removes the two listeners once and throws if it is
 * called again.
 */
package com.application.sparkapp.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.application.sparkapp.R;

/**
 * Routes the back and accept targets of the terms screen to TermsOfUseFragment.onClick.
 */
public class TermsOfUseFragment$$ViewBinder<T extends TermsOfUseFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when btn_back is missing from the layout, and "method 'onClick'"
    // names what needed the view.
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    unbinder.btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // Debouncing keeps a double tap from posting the registration twice.
    view = finder.findRequiredView(source, R.id.li_btn_accept, "method 'onClick'");
    unbinder.liBtnAcceptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends TermsOfUseFragment> implements Unbinder {
    private T target;

    View btnBackView;

    View liBtnAcceptView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The nulled target marks the bindings as cleared, so only the first unbind reaches the
      // views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      btnBackView.setOnClickListener(null);
      liBtnAcceptView.setOnClickListener(null);
    }
  }
}
