/*
 * Connects the views of a JoinEventDetailFragment layout to that fragment's fields and sends
 * clicks on six views to its onClick, then undoes all of this on request. bind looks up each
 * required view in source by id, casts it to the field's type and stores it on the target. For
 * each clickable view it also records the view in the InnerUnbinder it returns and sets a
 * debouncing listener. That unbinder shares the target with bind and is good for one call: unbind
 * clears every field and listener that bind set, then drops the target.
 */
package com.application.sparkapp.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.application.sparkapp.R;

public class JoinEventDetailFragment$$ViewBinder<T extends JoinEventDetailFragment> implements ViewBinder<T> {
  /**
   * findRequiredView throws when source has no view with the id, so a layout without any of these
   * ids fails here. The quoted text only names the field or method in that error message. The
   * single local view is reused for every lookup, so each listener and unbinder reference must be
   * taken before view is reassigned.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so each clickable view can be recorded on it as
    // soon as it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.li_in, "field 'liIn'");
    target.liIn = finder.<LinearLayout>castView(view, R.id.li_in, "field 'liIn'");
    view = finder.findRequiredView(source, R.id.li_btn, "field 'liBtn'");
    target.liBtn = finder.<LinearLayout>castView(view, R.id.li_btn, "field 'liBtn'");
    view = finder.findRequiredView(source, R.id.li_out, "field 'liOut'");
    target.liOut = finder.<LinearLayout>castView(view, R.id.li_out, "field 'liOut'");
    view = finder.findRequiredView(source, R.id.li_root_collap, "field 'liRootCollap'");
    target.liRootCollap = finder.<LinearLayout>castView(view, R.id.li_root_collap, "field 'liRootCollap'");
    view = finder.findRequiredView(source, R.id.li_down, "field 'liDown'");
    target.liDown = finder.<LinearLayout>castView(view, R.id.li_down, "field 'liDown'");
    view = finder.findRequiredView(source, R.id.li_snap_pic, "field 'liSnapPic'");
    target.liSnapPic = finder.<LinearLayout>castView(view, R.id.li_snap_pic, "field 'liSnapPic'");
    view = finder.findRequiredView(source, R.id.li_up_al, "field 'liUpAl'");
    target.liUpAl = finder.<LinearLayout>castView(view, R.id.li_up_al, "field 'liUpAl'");
    view = finder.findRequiredView(source, R.id.li_detail, "field 'liDetail'");
    target.liDetail = finder.<LinearLayout>castView(view, R.id.li_detail, "field 'liDetail'");
    // The description names both a field and a method because this view is stored on the target
    // and also gets a click listener.
    view = finder.findRequiredView(source, R.id.img_collap, "field 'imgCollap' and method 'onClick'");
    target.imgCollap = finder.<ImageView>castView(view, R.id.img_collap, "field 'imgCollap'");
    // The unbinder keeps its own reference to the view because it cannot rely on the target's
    // field. This reference is how the listener is removed later.
    unbinder.imgCollapView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // All six listeners call the same onClick, which tells the views apart by id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.<TextView>castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.<TextView>castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    target.tvDate = finder.<TextView>castView(view, R.id.tv_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.<TextView>castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.img_cover, "field 'imgCover'");
    target.imgCover = finder.<ImageView>castView(view, R.id.img_cover, "field 'imgCover'");
    view = finder.findRequiredView(source, R.id.img_bg, "field 'imgBg'");
    target.imgBg = finder.<ImageView>castView(view, R.id.img_bg, "field 'imgBg'");
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'tvDesc'");
    target.tvDesc = finder.<TextView>castView(view, R.id.tv_desc, "field 'tvDesc'");
    view = finder.findRequiredView(source, R.id.tv_credit_location, "field 'tvCreditLocation'");
    target.tvCreditLocation = finder.<TextView>castView(view, R.id.tv_credit_location, "field 'tvCreditLocation'");
    view = finder.findRequiredView(source, R.id.img_in_al, "field 'imgInAl' and method 'onClick'");
    target.imgInAl = finder.<ImageView>castView(view, R.id.img_in_al, "field 'imgInAl'");
    unbinder.imgInAlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_in_pic, "field 'imgInPic' and method 'onClick'");
    target.imgInPic = finder.<ImageView>castView(view, R.id.img_in_pic, "field 'imgInPic'");
    unbinder.imgInPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_snap_pic, "field 'imgSnapPic' and method 'onClick'");
    target.imgSnapPic = finder.<ImageView>castView(view, R.id.img_snap_pic, "field 'imgSnapPic'");
    unbinder.imgSnapPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_up_al, "field 'imgUpAl' and method 'onClick'");
    target.imgUpAl = finder.<ImageView>castView(view, R.id.img_up_al, "field 'imgUpAl'");
    unbinder.imgUpAlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // btn_back gets a listener but no field on the target. The unbinder's btnBackView is therefore
    // the only reference to it kept here.
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    unbinder.btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The caller must keep this unbinder to release the views later; the bindings stay until
    // unbind is called.
    return unbinder;
  }

  /**
   * Protected hook: a subclass of this binder can return a subclass of InnerUnbinder that clears
   * more state.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target until unbinding, plus the six views whose click listeners must be removed.
   */
  protected static class InnerUnbinder<T extends JoinEventDetailFragment> implements Unbinder {
    /**
     * A null target marks the bindings as already cleared.
     */
    private T target;

    View imgCollapView;

    View imgInAlView;

    View imgInPicView;

    View imgSnapPicView;

    View imgUpAlView;

    View btnBackView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second call to unbind throws instead of clearing fields on an object that has already
      // been released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // The target is nulled only after the fields are cleared, so a failure inside unbind(target)
      // leaves it set.
      target = null;
    }

    /**
     * Does the actual clearing. An override can add its own steps and call this one.
     */
    protected void unbind(T target) {
      target.liIn = null;
      target.liBtn = null;
      target.liOut = null;
      target.liRootCollap = null;
      target.liDown = null;
      target.liSnapPic = null;
      target.liUpAl = null;
      target.liDetail = null;
      // The listener is removed through the stored view before the target's field is nulled, since
      // after that the target no longer holds the view.
      imgCollapView.setOnClickListener(null);
      target.imgCollap = null;
      target.tvTitle = null;
      target.tvName = null;
      target.tvDate = null;
      target.tvTime = null;
      target.imgCover = null;
      target.imgBg = null;
      target.tvDesc = null;
      target.tvCreditLocation = null;
      imgInAlView.setOnClickListener(null);
      target.imgInAl = null;
      imgInPicView.setOnClickListener(null);
      target.imgInPic = null;
      imgSnapPicView.setOnClickListener(null);
      target.imgSnapPic = null;
      imgUpAlView.setOnClickListener(null);
      target.imgUpAl = null;
      // The back button has no target field, so removing its listener is the only cleanup it
      // needs.
      btnBackView.setOnClickListener(null);
    }
  }
}
