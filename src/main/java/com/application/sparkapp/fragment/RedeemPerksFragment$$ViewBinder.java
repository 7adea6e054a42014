/*
 * Binds the three views of a RedeemPerksFragment layout to its fields and returns an Unbinder that
 * sets them back to null. bind looks up each id in the source through the Finder, which requires
 * the view to be present, and casts it to the field's type. The returned unbinder holds the target
 * until unbind is called.
 */
package com.application.sparkapp.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.application.sparkapp.R;

public class RedeemPerksFragment$$ViewBinder<T extends RedeemPerksFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.swipeContainer, "field 'swipeContainer'");
    target.swipeContainer = finder.castView(view, R.id.swipeContainer, "field 'swipeContainer'");
    view = finder.findRequiredView(source, R.id.li_is_empty, "field 'liIsEmpty'");
    target.liIsEmpty = finder.castView(view, R.id.li_is_empty, "field 'liIsEmpty'");
    return unbinder;
  }

  /**
   * Because this is protected, a subclass binder can override it to return an InnerUnbinder
   * subclass that clears more fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends RedeemPerksFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // target is set to null after the first unbind, so a second call throws here and a binding
      // can be cleared only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.recyclerView = null;
      target.swipeContainer = null;
      target.liIsEmpty = null;
    }
  }
}
