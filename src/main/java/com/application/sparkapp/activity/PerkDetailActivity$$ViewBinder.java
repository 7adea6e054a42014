/*
 * Binds PerkDetailActivity's view fields and click handlers for one layout source. bind looks up
 * each id through the Finder, casts the view to the field's type and stores it on the target. The
 * submit and back views also get a listener that forwards to target.onClick. The views carrying
 * listeners are kept on the returned InnerUnbinder, which later nulls the fields and detaches
 * those listeners, and can be used only once.
 */
package com.application.sparkapp.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.application.sparkapp.R;

public class PerkDetailActivity$$ViewBinder<T extends PerkDetailActivity> implements ViewBinder<T> {
  /**
   * findRequiredView throws when an id is missing from source, and the quoted string names the
   * field or method in that error, so a layout without one of these ids fails here rather than
   * later on a null field.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.img_cover, "field 'imgCover'");
    target.imgCover = finder.castView(view, R.id.img_cover, "field 'imgCover'");
    view = finder.findRequiredView(source, R.id.img_bt_submit, "field 'imgBtSub'");
    target.imgBtSub = finder.castView(view, R.id.img_bt_submit, "field 'imgBtSub'");
    view = finder.findRequiredView(source, R.id.img_sponsor, "field 'imgSponsor'");
    target.imgSponsor = finder.castView(view, R.id.img_sponsor, "field 'imgSponsor'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'tvDesc'");
    target.tvDesc = finder.castView(view, R.id.tv_desc, "field 'tvDesc'");
    view = finder.findRequiredView(source, R.id.img_check, "field 'imgCheck'");
    target.imgCheck = finder.castView(view, R.id.img_check, "field 'imgCheck'");
    view = finder.findRequiredView(source, R.id.tv_redeem_status, "field 'tvRedeemStatus'");
    target.tvRedeemStatus = finder.castView(view, R.id.tv_redeem_status, "field 'tvRedeemStatus'");
    // This view is both a field and a click target, so it is cast into liBtnSubmit and also kept
    // on the unbinder so its listener can be removed.
    view = finder.findRequiredView(source, R.id.li_btn_submit, "field 'liBtnSubmit' and method 'onClick'");
    target.liBtnSubmit = finder.castView(view, R.id.li_btn_submit, "field 'liBtnSubmit'");
    unbinder.liBtnSubmitView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous click's re-enable
    // has run, so a quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.li_root, "field 'liRoot'");
    target.liRoot = finder.castView(view, R.id.li_root, "field 'liRoot'");
    view = finder.findRequiredView(source, R.id.pg, "field 'pg'");
    target.pg = finder.castView(view, R.id.pg, "field 'pg'");
    // The back button has no field on the activity; only its view is kept, so that unbind can
    // clear its listener.
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    unbinder.btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    return unbinder;
  }

  /**
   * Overridable hook, so a subclass binder can supply its own InnerUnbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends PerkDetailActivity> implements Unbinder {
    private T target;

    View liBtnSubmitView;

    View btnBackView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // target doubles as the bound flag: it is null after the first unbind, so a second call
      // throws instead of touching the views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.imgCover = null;
      target.imgBtSub = null;
      target.imgSponsor = null;
      target.tvName = null;
      target.tvDate = null;
      target.tvDesc = null;
      target.imgCheck = null;
      target.tvRedeemStatus = null;
      // The listener is cleared on the stored view rather than through a target field, because the
      // back button has no field.
      liBtnSubmitView.setOnClickListener(null);
      target.liBtnSubmit = null;
      target.liRoot = null;
      target.pg = null;
      btnBackView.setOnClickListener(null);
    }
  }
}
