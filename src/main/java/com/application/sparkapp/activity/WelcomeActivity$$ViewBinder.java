/*
 * Wires WelcomeActivity's views for ButterKnife. bind looks up each required view in source and
 * casts three of them into the activity's fields. It attaches click listeners to four views, and
 * every listener forwards to the activity's single onClick. The InnerUnbinder it returns keeps the
 * four click views so it can detach their listeners later. Its unbind must run once, after bind; a
 * second call throws.
 */
package com.application.sparkapp.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.application.sparkapp.R;

public class WelcomeActivity$$ViewBinder<T extends WelcomeActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted text names the
    // field or method in that error.
    view = finder.findRequiredView(source, R.id.img_btn_fb, "field 'imgBtnFb'");
    target.imgBtnFb = finder.castView(view, R.id.img_btn_fb, "field 'imgBtnFb'");
    view = finder.findRequiredView(source, R.id.img_bt_cre, "field 'imgBtCre'");
    target.imgBtCre = finder.castView(view, R.id.img_bt_cre, "field 'imgBtCre'");
    // The sign-in row is both a field and a click target, so it is cast into a field, stored in
    // the unbinder and given a listener.
    view = finder.findRequiredView(source, R.id.li_btn_sign_in, "field 'liBtnSignIn' and method 'onClick'");
    target.liBtnSignIn = finder.castView(view, R.id.li_btn_sign_in, "field 'liBtnSignIn'");
    unbinder.liBtnSignInView = view;
    // The debouncing listener drops rapid repeat clicks before calling doClick, which passes the
    // tapped view on so onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.li_btn_fb, "method 'onClick'");
    unbinder.liBtnFbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.li_btn_create_account, "method 'onClick'");
    unbinder.liBtnCreateAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_skip, "method 'onClick'");
    unbinder.btnSkipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends WelcomeActivity> implements Unbinder {
    private T target;

    View liBtnSignInView;

    View liBtnFbView;

    View liBtnCreateAccountView;

    View btnSkipView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Clearing target marks the bindings as released, so this check turns a second unbind into
      // an error rather than a repeat.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls the three view fields and removes each stored listener, so the views no longer call
     * into the activity.
     */
    protected void unbind(T target) {
      target.imgBtnFb = null;
      target.imgBtCre = null;
      liBtnSignInView.setOnClickListener(null);
      target.liBtnSignIn = null;
      liBtnFbView.setOnClickListener(null);
      liBtnCreateAccountView.setOnClickListener(null);
      btnSkipView.setOnClickListener(null);
    }
  }
}
