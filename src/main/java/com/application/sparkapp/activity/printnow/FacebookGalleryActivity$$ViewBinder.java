/*
 * Wires FacebookGalleryActivity's views once its layout is set. bind looks up the recycler view,
 * the Next text and the progress bar by id, stores each in the activity's fields and makes clicks
 * on Next call next(). The returned unbinder holds the target and the Next view until unbind,
 * which nulls those fields and removes the click listener.
 */
package com.application.sparkapp.activity.printnow;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.application.sparkapp.R;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;

public class FacebookGalleryActivity$$ViewBinder<T extends FacebookGalleryActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    // This is a required lookup, so a layout without this id fails binding instead of leaving
    // txtNext null.
    view = finder.findRequiredView(source, R.id.txt_next, "field 'txtNext' and method 'next'");
    target.txtNext = finder.castView(view, R.id.txt_next, "field 'txtNext'");
    // The view is kept here so that unbind can remove its listener even after target.txtNext has
    // been set to null.
    unbinder.txtNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.next();
      }
    });
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends FacebookGalleryActivity> implements Unbinder {
    private T target;

    View txtNextView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind is rejected, because target is set to null after the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.recyclerView = null;

      txtNextView.setOnClickListener(null);
      target.txtNext = null;
      target.progressBar = null;
    }
  }
}
