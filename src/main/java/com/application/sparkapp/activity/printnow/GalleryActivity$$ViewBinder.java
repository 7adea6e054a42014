/*
 * Wires GalleryActivity's views once its layout is set. bind finds the recycler view and the Next
 * text by id, stores them in the activity's fields and routes clicks on Next to next(). The
 * unbinder it returns clears those fields, removes the click listener and can be used only once.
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

public class GalleryActivity$$ViewBinder<T extends GalleryActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.txt_next, "field 'txtNext' and method 'next'");
    target.txtNext = finder.castView(view, R.id.txt_next, "field 'txtNext'");
    // The unbinder holds this view so the listener can be removed after target.txtNext has been
    // set to null.
    unbinder.txtNextView = view;
    // Debounced clicks on Next call the activity's next().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.next();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends GalleryActivity> implements Unbinder {
    private T target;

    View txtNextView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Unbinding twice throws, because target is cleared after the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.recyclerView = null;

      txtNextView.setOnClickListener(null);
      target.txtNext = null;
    }
  }
}
