/*
 * Wires an AddressActivity to its layout for Butter Knife: bind looks up each required view by id
 * and casts it into the activity's matching field. It also attaches click listeners on the confirm
 * and back views, which forward to the activity's onClick. The returned InnerUnbinder keeps its
 * own references to those two clickable views so it can detach their listeners later. Its unbind
 * must run at most once, after bind, because it nulls the activity fields and then drops the
 * activity.
 */
package com.application.sparkapp.activity.more;

import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.application.sparkapp.R;

public class AddressActivity$$ViewBinder<T extends AddressActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // createUnbinder is protected so a subclass binder can supply its own InnerUnbinder. The
    // unbinder is created before any lookups so each clickable view can be stored on it as soon as
    // it is found.
    AddressActivity$$ViewBinder.InnerUnbinder<T> viewBinding = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.edt_home, "field 'edtHome'");
    target.edtHome = finder.castView(view, R.id.edt_home, "field 'edtHome'");
    view = finder.findRequiredView(source, R.id.tv_er_block, "field 'tvErBlock'");
    target.tvErBlock = finder.castView(view, R.id.tv_er_block, "field 'tvErBlock'");
    view = finder.findRequiredView(source, R.id.edt_streed_name, "field 'edtStreedName'");
    target.edtStreedName = finder.castView(view, R.id.edt_streed_name, "field 'edtStreedName'");
    view = finder.findRequiredView(source, R.id.tv_er_street, "field 'tvErStreet'");
    target.tvErStreet = finder.castView(view, R.id.tv_er_street, "field 'tvErStreet'");
    view = finder.findRequiredView(source, R.id.edt_unit_num, "field 'edtUnitNum'");
    target.edtUnitNum = finder.castView(view, R.id.edt_unit_num, "field 'edtUnitNum'");
    view = finder.findRequiredView(source, R.id.tv_er_unit_num, "field 'tvErUnitNum'");
    target.tvErUnitNum = finder.castView(view, R.id.tv_er_unit_num, "field 'tvErUnitNum'");
    view = finder.findRequiredView(source, R.id.edt_postal_num, "field 'edtPostalNum'");
    target.edtPostalNum = finder.castView(view, R.id.edt_postal_num, "field 'edtPostalNum'");
    view = finder.findRequiredView(source, R.id.tv_er_post_num, "field 'tvErPostNum'");
    target.tvErPostNum = finder.castView(view, R.id.tv_er_post_num, "field 'tvErPostNum'");
    // The description names both the field and the method because this one view is a bound field
    // and also a click target. findRequiredView puts this text in its error if the layout lacks
    // the id.
    view = finder.findRequiredView(source, R.id.txt_confirm, "field 'txtConfirm' and method 'onClick'");
    target.txtConfirm = finder.castView(view, R.id.txt_confirm, "field 'txtConfirm'");
    viewBinding.txtConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back view is only a click target, so no activity field receives it. The unbinder's
    // btnBack field is the only handle kept for removing its listener.
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    viewBinding.btnBack = view;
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

  protected static class InnerUnbinder<T extends AddressActivity> implements Unbinder {
    private T target;

    View txtConfirm;

    View btnBack;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target null and throws, so unbinding twice is reported instead of
      // acting on fields that are already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.edtHome = null;
      target.tvErBlock = null;
      target.edtStreedName = null;
      target.tvErStreet = null;
      target.edtUnitNum = null;
      target.tvErUnitNum = null;
      target.edtPostalNum = null;
      target.tvErPostNum = null;
      target.txtConfirm = null;

      // These views come from the unbinder's own fields, not the activity's, so they can still be
      // reached after target.txtConfirm was nulled above.
      txtConfirm.setOnClickListener(null);
      btnBack.setOnClickListener(null);
    }
  }
}
