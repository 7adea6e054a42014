/*
 * Wires WelcomeToMainActivity's views for ButterKnife. bind casts seven required views, three
 * images, a progress bar and three titles, into the activity's fields. It then attaches a
 * debouncing listener to each of the three card containers, all forwarding to the single onClick.
 * The InnerUnbinder it returns remembers the three card views, since they have no field on the
 * activity. Its unbind clears the fields and listeners once, and calling it again throws.
 */
package com.application.sparkapp.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.application.sparkapp.R;

public class WelcomeToMainActivity$$ViewBinder<T extends WelcomeToMainActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.img1, "field 'img1'");
    target.img1 = finder.castView(view, R.id.img1, "field 'img1'");
    view = finder.findRequiredView(source, R.id.img2, "field 'img2'");
    target.img2 = finder.castView(view, R.id.img2, "field 'img2'");
    view = finder.findRequiredView(source, R.id.img3, "field 'img3'");
    target.img3 = finder.castView(view, R.id.img3, "field 'img3'");
    // The layout id pg is bound to the field progressBar; the quoted text names the field if the
    // view is missing.
    view = finder.findRequiredView(source, R.id.pg, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.pg, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.tv_title1, "field 'tvTitle1'");
    target.tvTitle1 = finder.castView(view, R.id.tv_title1, "field 'tvTitle1'");
    view = finder.findRequiredView(source, R.id.tv_title2, "field 'tvTitle2'");
    target.tvTitle2 = finder.castView(view, R.id.tv_title2, "field 'tvTitle2'");
    view = finder.findRequiredView(source, R.id.tv_title3, "field 'tvTitle3'");
    target.tvTitle3 = finder.castView(view, R.id.tv_title3, "field 'tvTitle3'");
    // The cards are click targets only, so the view is kept in the unbinder rather than cast into
    // a field.
    view = finder.findRequiredView(source, R.id.rlt_1, "method 'onClick'");
    unbinder.rlt1View = view;
    // The listener passes the tapped card to onClick, which tells the three cards apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rlt_2, "method 'onClick'");
    unbinder.rlt2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rlt_3, "method 'onClick'");
    unbinder.rlt3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends WelcomeToMainActivity> implements Unbinder {
    private T target;

    View rlt1View;

    View rlt2View;

    View rlt3View;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran; this check turns a repeat call into an error.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears all seven view fields and removes the three card listeners so the views stop calling
     * into the activity.
     */
    protected void unbind(T target) {
      target.img1 = null;
      target.img2 = null;
      target.img3 = null;
      target.progressBar = null;
      target.tvTitle1 = null;
      target.tvTitle2 = null;
      target.tvTitle3 = null;
      rlt1View.setOnClickListener(null);
      rlt2View.setOnClickListener(null);
      rlt3View.setOnClickListener(null);
    }
  }
}
