/*
 * Wires CreateAccountFragment's views. bind fills eight form fields (four inputs and four error
 * labels) plus imgInfo. It attaches click listeners that forward to the fragment's onClick for the
 * info icon, the back button, the continue row and the root layout. The unbinder holds those four
 * click-bearing views, so unbind can detach their listeners and null every field. bind must run
 * before the fragment touches these fields, and unbind runs only once.
 */
package com.application.sparkapp.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.application.sparkapp.R;

public class CreateAccountFragment$$ViewBinder<T extends CreateAccountFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup throws if the id is missing from the inflated layout, so a renamed or removed
    // view fails at bind time rather than later.
    view = finder.findRequiredView(source, R.id.ed_pass, "field 'edPass'");
    target.edPass = finder.castView(view, R.id.ed_pass, "field 'edPass'");
    view = finder.findRequiredView(source, R.id.ed_email, "field 'edEmail'");
    target.edEmail = finder.castView(view, R.id.ed_email, "field 'edEmail'");
    view = finder.findRequiredView(source, R.id.ed_con_pass, "field 'edConPass'");
    target.edConPass = finder.castView(view, R.id.ed_con_pass, "field 'edConPass'");
    view = finder.findRequiredView(source, R.id.ed_phone, "field 'edPhone'");
    target.edPhone = finder.castView(view, R.id.ed_phone, "field 'edPhone'");
    view = finder.findRequiredView(source, R.id.tv_error_email, "field 'tvErrorEmail'");
    target.tvErrorEmail = finder.castView(view, R.id.tv_error_email, "field 'tvErrorEmail'");
    view = finder.findRequiredView(source, R.id.tv_error_password, "field 'tvErrorPassword'");
    target.tvErrorPassword = finder.castView(view, R.id.tv_error_password, "field 'tvErrorPassword'");
    view = finder.findRequiredView(source, R.id.tv_error_con_password, "field 'tvErrorConPassword'");
    target.tvErrorConPassword = finder.castView(view, R.id.tv_error_con_password, "field 'tvErrorConPassword'");
    view = finder.findRequiredView(source, R.id.tv_error_phone, "field 'tvErrorPhone'");
    target.tvErrorPhone = finder.castView(view, R.id.tv_error_phone, "field 'tvErrorPhone'");
    // imgInfo is both stored in a field and clickable, so its view is also kept by the unbinder.
    view = finder.findRequiredView(source, R.id.img_info, "field 'imgInfo' and method 'onClick'");
    target.imgInfo = finder.castView(view, R.id.img_info, "field 'imgInfo'");
    unbinder.imgInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    unbinder.btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The continue row forwards to onClick, which reads all four inputs and sends the request.
    view = finder.findRequiredView(source, R.id.li_btn_con, "method 'onClick'");
    unbinder.liBtnConView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The root layout also gets a listener. onClick has no case for its id, so a tap on the
    // background reaches the switch and changes nothing.
    view = finder.findRequiredView(source, R.id.activity_create_account, "method 'onClick'");
    unbinder.activityCreateAccountView = view;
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

  /**
   * Holds the target until unbind. The saved views let the listeners be removed even after the
   * target's own fields are cleared.
   */
  protected static class InnerUnbinder<T extends CreateAccountFragment> implements Unbinder {
    private T target;

    View imgInfoView;

    View btnBackView;

    View liBtnConView;

    View activityCreateAccountView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Clearing target after the first call makes any repeat call throw instead of nulling the
      // fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.edPass = null;
      target.edEmail = null;
      target.edConPass = null;
      target.edPhone = null;
      target.tvErrorEmail = null;
      target.tvErrorPassword = null;
      target.tvErrorConPassword = null;
      target.tvErrorPhone = null;

      // Listeners are removed from the saved views, so those views no longer hold the fragment
      // once it is unbound.
      imgInfoView.setOnClickListener(null);
      target.imgInfo = null;

      btnBackView.setOnClickListener(null);
      liBtnConView.setOnClickListener(null);
      activityCreateAccountView.setOnClickListener(null);
    }
  }
}
