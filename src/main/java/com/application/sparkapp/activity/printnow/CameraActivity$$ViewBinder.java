/*
 * Wires CameraActivity's views and click handlers. bind looks up each required view in the source
 * by resource id and casts it into the matching field of the target. The shutter, swap and next
 * views also get a debouncing click listener that calls takePicture, swapCamera or next. The
 * returned InnerUnbinder keeps those three clicked views so unbind can detach their listeners and
 * null the target's fields. unbind works once; a second call throws IllegalStateException because
 * the target reference is cleared after the first.
 */
package com.application.sparkapp.activity.printnow;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.application.sparkapp.R;

public class CameraActivity$$ViewBinder<T extends CameraActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so each clicked view can be recorded in it as it
    // is bound.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.layout, "field 'layout'");
    target.layout = finder.castView(view, R.id.layout, "field 'layout'");
    view = finder.findRequiredView(source, R.id.txt_shutter, "field 'txtshutter' and method 'takePicture'");
    target.txtshutter = finder.castView(view, R.id.txt_shutter, "field 'txtshutter'");
    // Kept here because unbind nulls the target's field, and the listener still has to be removed
    // through some reference.
    unbinder.txtShutterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takePicture();
      }
    });
    view = finder.findRequiredView(source, R.id.img_swap, "field 'imgSwap' and method 'swapCamera'");
    target.imgSwap = finder.castView(view, R.id.img_swap, "field 'imgSwap'");
    unbinder.imgSwapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.swapCamera();
      }
    });
    // imgThumbnail gets only a field and no listener, so the unbinder stores no view for it.
    view = finder.findRequiredView(source, R.id.img_thumbnail, "field 'imgThumbnail'");
    target.imgThumbnail = finder.castView(view, R.id.img_thumbnail, "field 'imgThumbnail'");
    view = finder.findRequiredView(source, R.id.txt_next, "field 'txtNext' and method 'next'");
    target.txtNext = finder.castView(view, R.id.txt_next, "field 'txtNext'");
    unbinder.txtNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    return unbinder;
  }

  /**
   * Protected factory, so a subclass binder can supply its own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.application.sparkapp.activity.printnow.CameraActivity> implements Unbinder {
    private T target;

    View txtShutterView;

    View imgSwapView;

    View txtNextView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Because target is cleared after the first call, this guard rejects any repeated unbind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Each listener is removed through the stored view, and each bound field is set to null, so
     * the activity no longer holds its views.
     */
    protected void unbind(T target) {
      target.layout = null;
      txtShutterView.setOnClickListener(null);
      target.txtshutter = null;
      imgSwapView.setOnClickListener(null);
      target.imgSwap = null;
      target.imgThumbnail = null;
      txtNextView.setOnClickListener(null);
      target.txtNext = null;
    }
  }
}
