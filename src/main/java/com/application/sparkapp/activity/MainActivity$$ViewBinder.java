/*
 * Connects MainActivity's five bottom-tab icons, five tab layouts, the tab bar and five tab labels
 * to its fields for ButterKnife. bind looks each view up by id, casts it and stores it on the
 * activity. Each tab layout also gets a click handler that forwards to MainActivity.onClick, and
 * that layout is kept in the InnerUnbinder. unbind later clears those listeners through the kept
 * views and nulls every bound field. A binding can be undone only once, and the activity's fields
 * stay null after that.
 */
package com.application.sparkapp.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.Utils;
import butterknife.internal.ViewBinder;

import com.application.sparkapp.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The icons get no listener; only the surrounding layouts receive clicks, and the activity
    // keeps the icons to read and set their selected state.
    view = finder.findRequiredView(source, R.id.img_print_now, "field 'imgPrintNow'");
    target.imgPrintNow = finder.castView(view, R.id.img_print_now, "field 'imgPrintNow'");
    view = finder.findRequiredView(source, R.id.li_print_now, "field 'liPrintNow' and method 'onClick'");
    target.liPrintNow = finder.castView(view, R.id.li_print_now, "field 'liPrintNow'");
    // The unbinder keeps its own reference because the activity field is nulled during unbind, and
    // the listener must still be removable.
    unbinder.printNowView = view;
    // The debouncing listener ignores rapid repeat taps, so a double tap does not trigger two
    // fragment transactions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_join_event, "field 'imgJoinEvent'");
    target.imgJoinEvent = finder.castView(view, R.id.img_join_event, "field 'imgJoinEvent'");
    view = finder.findRequiredView(source, R.id.li_join_event, "field 'liJoinEvent' and method 'onClick'");
    target.liJoinEvent = finder.castView(view, R.id.li_join_event, "field 'liJoinEvent'");
    unbinder.joinEventView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_get_credits, "field 'imgGetCredits'");
    target.imgGetCredits = finder.castView(view, R.id.img_get_credits, "field 'imgGetCredits'");
    view = finder.findRequiredView(source, R.id.li_get_credits, "field 'liGetCredits' and method 'onClick'");
    target.liGetCredits = finder.castView(view, R.id.li_get_credits, "field 'liGetCredits'");
    unbinder.getCreditsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_redeem, "field 'imgRedeem'");
    target.imgRedeem = finder.castView(view, R.id.img_redeem, "field 'imgRedeem'");
    view = finder.findRequiredView(source, R.id.li_redeem, "field 'liRedeem' and method 'onClick'");
    target.liRedeem = finder.castView(view, R.id.li_redeem, "field 'liRedeem'");
    unbinder.redeemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_more, "field 'imgMore'");
    target.imgMore = finder.castView(view, R.id.img_more, "field 'imgMore'");
    view = finder.findRequiredView(source, R.id.li_more, "field 'liMore' and method 'onClick'");
    target.liMore = finder.castView(view, R.id.li_more, "field 'liMore'");
    unbinder.moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tabMenu is bound without any listener; MainActivity itself never uses it.
    view = finder.findRequiredView(source, R.id.tab_menu, "field 'tabMenu'");
    target.tabMenu = finder.castView(view, R.id.tab_menu, "field 'tabMenu'");
    // The label order must match MainActivity's tab constants PRINT_NOW = 0 through MORE = 4,
    // because setTabState colours txtMenuList.get(state); for example, REDEEM (3) picks tv_redeem.
    target.txtMenuList = Utils.listOf(
        (TextView) finder.findRequiredView(source, R.id.tv_print_now, "field 'txtMenuList'"), 
        (TextView) finder.findRequiredView(source, R.id.tv_join_event, "field 'txtMenuList'"), 
        (TextView) finder.findRequiredView(source, R.id.tv_get_credits, "field 'txtMenuList'"), 
        (TextView) finder.findRequiredView(source, R.id.tv_redeem, "field 'txtMenuList'"), 
        (TextView) finder.findRequiredView(source, R.id.tv_more, "field 'txtMenuList'"));
    return unbinder;
  }

  /**
   * Subclasses can override this to supply an unbinder that clears extra bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target and the five clickable tab layouts between bind and unbind.
   */
  protected static class InnerUnbinder<T extends MainActivity> implements Unbinder {
    private T target;

    View printNowView;

    View joinEventView;

    View getCreditsView;

    View redeemView;

    View moreView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws instead of running against a target that has already been released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Each tab's icon field, listener and layout field are cleared together, in the same order
      // they were bound.
      target.imgPrintNow = null;
      printNowView.setOnClickListener(null);
      target.liPrintNow = null;
      target.imgJoinEvent = null;
      joinEventView.setOnClickListener(null);
      target.liJoinEvent = null;
      target.imgGetCredits = null;
      getCreditsView.setOnClickListener(null);
      target.liGetCredits = null;
      target.imgRedeem = null;
      redeemView.setOnClickListener(null);
      target.liRedeem = null;
      target.imgMore = null;
      moreView.setOnClickListener(null);
      target.liMore = null;
      target.tabMenu = null;
      target.txtMenuList = null;
    }
  }
}
