/*
 * Binds the camera screen's views to the fields of a Camera2Activity for ButterKnife, and routes
 * clicks on the shutter, swap and next views to its takePicture, swapCamera and next methods. bind
 * looks up each required view by id and casts it into the target field. It keeps the three
 * clickable views in the returned unbinder, so unbind can later detach their listeners and null
 * every bound field.
 */
package com.application.sparkapp.activity.printnow;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.application.sparkapp.R;

public class Camera2Activity$$ViewBinder<T extends Camera2Activity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.layout, "field 'layout'");
    target.layout = finder.castView(view, R.id.layout, "field 'layout'");
    view = finder.findRequiredView(source, R.id.txt_shutter, "field 'txtshutter' and method 'takePicture'");
    target.txtshutter = finder.castView(view, R.id.txt_shutter, "field 'txtshutter'");
    // Kept so that unbind can remove this view's click listener; the same view backs both the
    // field and the handler.
    unbinder.shutterView = view;
    ((View)view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.takePicture();
      }
    });
    view = finder.findRequiredView(source, R.id.img_swap, "field 'imgSwap' and method 'swapCamera'");
    target.imgSwap = finder.castView(view, R.id.img_swap, "field 'imgSwap'");
    unbinder.swapView = view;
    ((View)view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.swapCamera();
      }
    });
    view = finder.findRequiredView(source, R.id.img_thumbnail, "field 'imgThumbnail'");
    target.imgThumbnail = finder.castView(view, R.id.img_thumbnail, "field 'imgThumbnail'");
    view = finder.findRequiredView(source, R.id.txt_next, "field 'txtNext' and method 'next'");
    target.txtNext = finder.castView(view, R.id.txt_next, "field 'txtNext'");
    unbinder.nextView = view;
    ((View)view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.next();
      }
    });
    return unbinder;
  }

  /**
   * Protected factory, so a subclass binder can supply its own unbinder with extra teardown.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends Camera2Activity> implements Unbinder {
    View shutterView;
    View swapView;
    View nextView;
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A null target marks bindings that are already cleared, so a second unbind throws instead
      // of touching detached views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears all five fields and the three listeners set in bind; it is only reached through
     * unbind while the target is still set.
     */
    protected void unbind(T target) {
      target.layout = null;
      shutterView.setOnClickListener(null);
      target.txtshutter = null;
      swapView.setOnClickListener(null);
      target.imgSwap = null;
      target.imgThumbnail = null;
      nextView.setOnClickListener(null);
      target.txtNext = null;
    }
  }
}
