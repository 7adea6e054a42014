/*
 * Wires CreateAccountFacebookFragment's views. bind looks up each view by id, casts it into the
 * fragment's field and hooks click listeners that forward to the fragment's onClick. The inner
 * unbinder keeps the click-bearing views, so that a later unbind can detach their listeners and
 * clear the fields. unbind may run only once per bind.
 */
package com.application.sparkapp.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.application.sparkapp.R;

public class CreateAccountFacebookFragment$$ViewBinder<T extends CreateAccountFacebookFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when the id is absent from source, so the layout must contain every
    // id used here.
    view = finder.findRequiredView(source, R.id.ed_phone, "field 'edPhone'");
    target.edPhone = finder.castView(view, R.id.ed_phone, "field 'edPhone'");
    view = finder.findRequiredView(source, R.id.img_bt_confirm, "field 'imgBtConfirm'");
    target.imgBtConfirm = finder.castView(view, R.id.img_bt_confirm, "field 'imgBtConfirm'");
    view = finder.findRequiredView(source, R.id.img_info, "field 'imgInfo' and method 'onClick'");
    target.imgInfo = finder.castView(view, R.id.img_info, "field 'imgInfo'");
    // Kept so that unbind can remove this listener after the field itself is nulled.
    unbinder.imgInfoView = view;
    // The debouncing listener drops a click that follows another too quickly, then hands the view
    // to onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The back button and the confirm row are bound for clicks only and have no field in the
    // fragment.
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    unbinder.btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.li_btn_confirm, "method 'onClick'");
    unbinder.liBtnConfirmView = view;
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

  protected static class InnerUnbinder<T extends CreateAccountFacebookFragment> implements Unbinder {
    private T target;

    View imgInfoView;

    View btnBackView;

    View liBtnConfirmView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind on the same unbinder fails here, because the first call cleared target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.edPhone = null;
      target.imgBtConfirm = null;

      imgInfoView.setOnClickListener(null);
      target.imgInfo = null;

      btnBackView.setOnClickListener(null);
      liBtnConfirmView.setOnClickListener(null);
    }
  }
}
