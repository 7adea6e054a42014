/*
 * Wires CropPhoto2Activity's crop view and buttons. bind casts the crop view and the portrait,
 * landscape and rotate images into fields of the target. Clicks on those three and on the close
 * and done views all go to the single onClick(View), which tells them apart by id. Close and done
 * get listeners but no fields. The InnerUnbinder stores all five clicked views, so unbind can
 * remove their listeners before nulling the four fields; a second unbind throws.
 */
package com.application.sparkapp.activity.printnow;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.application.sparkapp.R;

public class CropPhoto2Activity$$ViewBinder<T extends CropPhoto2Activity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The crop view is bound as a field only; it gets no click listener.
    view = finder.findRequiredView(source, R.id.ucrop, "field 'mUCropView'");
    target.mUCropView = finder.castView(view, R.id.ucrop, "field 'mUCropView'");
    view = finder.findRequiredView(source, R.id.img_portrait, "field 'imgPortrait' and method 'onClick'");
    target.imgPortrait = finder.castView(view, R.id.img_portrait, "field 'imgPortrait'");
    unbinder.portraitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view, which lets onClick switch on its id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_landscape, "field 'imgLandscape' and method 'onClick'");
    target.imgLandscape = finder.castView(view, R.id.img_landscape, "field 'imgLandscape'");
    unbinder.landscapeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_rotate, "field 'imgRotate' and method 'onClick'");
    target.imgRotate = finder.castView(view, R.id.img_rotate, "field 'imgRotate'");
    unbinder.rotateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only the method is bound here; no field of the target holds this view, so the unbinder's
    // reference is the only one.
    view = finder.findRequiredView(source, R.id.img_close, "method 'onClick'");
    unbinder.closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_done, "method 'onClick'");
    unbinder.doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The caller keeps this unbinder and calls unbind once when the views go away.
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.application.sparkapp.activity.printnow.CropPhoto2Activity> implements Unbinder {
    private T target;

    View portraitView;

    View landscapeView;

    View rotateView;

    View closeView;

    View doneView;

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

    protected void unbind(T target) {
      // mUCropView had no listener, so only its field is cleared.
      target.mUCropView = null;
      portraitView.setOnClickListener(null);
      target.imgPortrait = null;
      landscapeView.setOnClickListener(null);
      target.imgLandscape = null;
      rotateView.setOnClickListener(null);
      target.imgRotate = null;
      // Close and done have no fields, so removing their listeners is all that is left to clear.
      closeView.setOnClickListener(null);
      doneView.setOnClickListener(null);
    }
  }
}
