/*
 * findRequiredView throws if lv_faq is missing from the layout, and castView throws if the view is
 * not a ListView. No click listeners are set, so the unbinder keeps no views of its own, only the
 * fragment.
 */
package com.application.sparkapp.fragment.faq;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.application.sparkapp.R;

/**
 * Copies the FAQ list view into the fragment's field and returns an Unbinder that clears it.
 */
public class FAQFragment$$ViewBinder<T extends FAQFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.lv_faq, "field 'lvFaq'");
    target.lvFaq = finder.castView(view, R.id.lv_faq, "field 'lvFaq'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends FAQFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second call throws rather than clearing the
      // field again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.lvFaq = null;
    }
  }
}
