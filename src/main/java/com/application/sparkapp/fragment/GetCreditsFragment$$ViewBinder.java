/*
 * Binds three views of a GetCreditsFragment by id into its fields and returns an unbinder that
 * nulls the same fields. bind looks up each view in source, casts it to the field's type and
 * stores it. The returned InnerUnbinder keeps the target only until its first unbind().
 */
package com.application.sparkapp.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.application.sparkapp.R;

public class GetCreditsFragment$$ViewBinder<T extends GetCreditsFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each view is looked up by id in source and then cast to the field's type; the quoted text
    // names the field for Finder's messages.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.swipeContainer, "field 'swipeContainer'");
    target.swipeContainer = finder.castView(view, R.id.swipeContainer, "field 'swipeContainer'");
    view = finder.findRequiredView(source, R.id.li_is_empty, "field 'liIsEmpty'");
    target.liIsEmpty = finder.castView(view, R.id.li_is_empty, "field 'liIsEmpty'");
    return unbinder;
  }

  /**
   * Protected so a subclass can supply its own InnerUnbinder, for example one whose unbind(T)
   * clears more fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.application.sparkapp.fragment.GetCreditsFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Nulling target after the first call makes a second unbind() throw instead of clearing the
      // fields again.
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
