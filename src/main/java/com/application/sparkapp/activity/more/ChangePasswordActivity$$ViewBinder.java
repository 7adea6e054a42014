/*
 * Binds a ChangePasswordActivity to its layout for Butter Knife: bind resolves ten required views
 * into the activity's fields. It then attaches click listeners on the back and confirm views,
 * which forward to the activity's onClick. InnerUnbinder holds the two click views itself, so
 * unbind can both null every field that bind set and remove those listeners. It may be called only
 * once per bind.
 */
package com.application.sparkapp.activity.more;

import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.application.sparkapp.R;

public class ChangePasswordActivity$$ViewBinder<T extends ChangePasswordActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is built before any lookups so each clickable view can be stored on it as soon
    // as it is found.
    ChangePasswordActivity$$ViewBinder.InnerUnbinder<T> viewBinding = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted description if the layout lacks the id. castView
    // fails the same way if the view's type does not match the field.
    view = finder.findRequiredView(source, R.id.img_email, "field 'imgEmail'");
    target.imgEmail = finder.castView(view, R.id.img_email, "field 'imgEmail'");
    view = finder.findRequiredView(source, R.id.edt_current_pass, "field 'edtCurrentPass'");
    target.edtCurrentPass = finder.castView(view, R.id.edt_current_pass, "field 'edtCurrentPass'");
    view = finder.findRequiredView(source, R.id.img_pass, "field 'imgPass'");
    target.imgPass = finder.castView(view, R.id.img_pass, "field 'imgPass'");
    view = finder.findRequiredView(source, R.id.edt_new_pass, "field 'edtNewPass'");
    target.edtNewPass = finder.castView(view, R.id.edt_new_pass, "field 'edtNewPass'");
    view = finder.findRequiredView(source, R.id.img_con_pass, "field 'imgConPass'");
    target.imgConPass = finder.castView(view, R.id.img_con_pass, "field 'imgConPass'");
    view = finder.findRequiredView(source, R.id.edt_con_pass, "field 'edtConPass'");
    target.edtConPass = finder.castView(view, R.id.edt_con_pass, "field 'edtConPass'");
    view = finder.findRequiredView(source, R.id.img_bt_cre, "field 'imgBtCre'");
    target.imgBtCre = finder.castView(view, R.id.img_bt_cre, "field 'imgBtCre'");
    view = finder.findRequiredView(source, R.id.tv_error_current_pass, "field 'tvErrorCurrentPass'");
    target.tvErrorCurrentPass = finder.castView(view, R.id.tv_error_current_pass, "field 'tvErrorCurrentPass'");
    view = finder.findRequiredView(source, R.id.tv_error_new_pass, "field 'tvErrorNewPass'");
    target.tvErrorNewPass = finder.castView(view, R.id.tv_error_new_pass, "field 'tvErrorNewPass'");
    view = finder.findRequiredView(source, R.id.tv_error_con_pass, "field 'tvErrorConPass'");
    target.tvErrorConPass = finder.castView(view, R.id.tv_error_con_pass, "field 'tvErrorConPass'");
    // Neither clickable view is assigned to an activity field; the unbinder's btnBack and liBtnCon
    // fields are the only references kept to them.
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    viewBinding.btnBack = view;
    // DebouncingOnClickListener suppresses a repeat click that arrives before the first one has
    // been handled, so a quick double tap forwards only one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.li_btn_con, "method 'onClick'");
    viewBinding.liBtnCon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return viewBinding;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends ChangePasswordActivity> implements Unbinder {
    private T target;

    View btnBack;

    View liBtnCon;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Clearing target after the first call makes any repeated unbind throw instead of acting on
      // an activity whose fields are already null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.imgEmail = null;
      target.edtCurrentPass = null;
      target.imgPass = null;
      target.edtNewPass = null;
      target.imgConPass = null;
      target.edtConPass = null;
      target.imgBtCre = null;
      target.tvErrorCurrentPass = null;
      target.tvErrorNewPass = null;
      target.tvErrorConPass = null;

      // Listeners are removed after the fields are cleared; these views can still be reached
      // through the unbinder's own fields.
      btnBack.setOnClickListener(null);
      liBtnCon.setOnClickListener(null);
    }
  }
}
