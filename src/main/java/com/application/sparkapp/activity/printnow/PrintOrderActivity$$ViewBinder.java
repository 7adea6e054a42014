/*
 * Binds the three progress-overlay views of a PrintOrderActivity into its fields and returns an
 * unbinder that later clears them. bind looks up each view by resource id as a required view,
 * casts it to the field's type and assigns it. The returned InnerUnbinder holds the target until
 * unbind nulls the same three fields.
 */
package com.application.sparkapp.activity.printnow;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.application.sparkapp.R;
import com.liulishuo.magicprogresswidget.MagicProgressCircle;

public class PrintOrderActivity$$ViewBinder<T extends PrintOrderActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // createUnbinder is a protected hook, so a subclass can return its own unbinder type.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.progress_layout, "field 'progressLayout'");
    target.progressLayout = finder.castView(view, R.id.progress_layout, "field 'progressLayout'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressCircle'");
    target.progressCircle = finder.castView(view, R.id.progressBar, "field 'progressCircle'");
    view = finder.findRequiredView(source, R.id.txt_percent, "field 'txtPercent'");
    target.txtPercent = finder.castView(view, R.id.txt_percent, "field 'txtPercent'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends PrintOrderActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second call throws here instead of clearing
      // again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.progressLayout = null;
      target.progressCircle = null;
      target.txtPercent = null;
    }
  }
}
