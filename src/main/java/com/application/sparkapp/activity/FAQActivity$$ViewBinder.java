/*
 * Connects FAQActivity's three tab layouts and three tab labels to its fields for ButterKnife, and
 * attaches click handlers that forward to FAQActivity.onClick. bind looks up each view by id and
 * stores it on the activity. It also keeps the clickable views in an InnerUnbinder, so that unbind
 * can later detach their listeners and null the fields. unbind may run only once per binding.
 */
package com.application.sparkapp.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.Utils;
import butterknife.internal.ViewBinder;

import com.application.sparkapp.R;

public class FAQActivity$$ViewBinder<T extends FAQActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails, quoting this field and method description, if the layout lacks the
    // id. A missing view therefore surfaces at bind time instead of as a later null.
    view = finder.findRequiredView(source, R.id.li_photo_printing, "field 'liPhotoPrinting' and method 'onClick'");
    target.liPhotoPrinting = finder.castView(view, R.id.li_photo_printing, "field 'liPhotoPrinting'");
    unbinder.photoPrintingView = view;
    // The debouncing listener ignores rapid repeat taps, so one tap leads to a single tab switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.li_event_printing, "field 'liEventPrinting' and method 'onClick'");
    target.liEventPrinting = finder.castView(view, R.id.li_event_printing, "field 'liEventPrinting'");
    unbinder.eventPrintingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.li_perks_credits, "field 'liPerksCredits' and method 'onClick'");
    target.liPerksCredits = finder.castView(view, R.id.li_perks_credits, "field 'liPerksCredits'");
    unbinder.perksCreditsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The order tv_pp, tv_ep, tv_pc must match FAQActivity's tab constants 0, 1 and 2, because
    // setTabState indexes this list by tab.
    target.txtMenuList = Utils.listOf(
        (TextView) finder.findRequiredView(source, R.id.tv_pp, "field 'txtMenuList'"), 
        (TextView) finder.findRequiredView(source, R.id.tv_ep, "field 'txtMenuList'"), 
        (TextView) finder.findRequiredView(source, R.id.tv_pc, "field 'txtMenuList'"));
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends FAQActivity> implements Unbinder {
    private T target;

    View photoPrintingView;

    View eventPrintingView;

    View perksCreditsView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Stops a second unbind, which would otherwise run against a target that has already been
      // cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Listeners are detached through the views kept on the unbinder, because the target's fields
      // are being nulled in the same pass.
      photoPrintingView.setOnClickListener(null);
      target.liPhotoPrinting = null;
      eventPrintingView.setOnClickListener(null);
      target.liEventPrinting = null;
      perksCreditsView.setOnClickListener(null);
      target.liPerksCredits = null;
      target.txtMenuList = null;
    }
  }
}
