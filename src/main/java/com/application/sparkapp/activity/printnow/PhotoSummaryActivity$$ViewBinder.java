/*
 * Connects PhotoSummaryActivity's layout to its view fields and sends clicks on its buttons to the
 * activity's single onClick method. bind looks up each required id through the Finder and casts
 * the view into the matching activity field. For each view that gets a click listener, bind also
 * stores the view in an InnerUnbinder, because close, delete, crop, decrease and increase have no
 * activity field and their listeners could not be cleared otherwise. The returned unbinder must be
 * called once; a second call throws.
 */
package com.application.sparkapp.activity.printnow;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.application.sparkapp.R;
import com.application.sparkapp.view.AddPhotoBottomLeftView;
import com.application.sparkapp.view.HackyViewPager;

/**
 * The bound type is generic over subclasses of the activity, so a subclass with the same fields
 * and onClick can be bound by the same code.
 */
public class PhotoSummaryActivity$$ViewBinder<T extends PhotoSummaryActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // createUnbinder is protected so that a subclass binder can return its own InnerUnbinder
    // subclass. This unbinder collects the clickable views as binding proceeds.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent from the layout, so every one of these views
    // must exist. The quoted text only describes the binding in the failure message.
    view = finder.findRequiredView(source, R.id.txt_credit, "field 'txtCredit'");
    target.txtCredit = finder.castView(view, R.id.txt_credit, "field 'txtCredit'");
    view = finder.findRequiredView(source, R.id.txt_credits_left, "field 'txtCreditLeft'");
    target.txtCreditLeft = finder.castView(view, R.id.txt_credits_left, "field 'txtCreditLeft'");
    view = finder.findRequiredView(source, R.id.txt_quantity, "field 'txtQuantity'");
    target.txtQuantity = finder.castView(view, R.id.txt_quantity, "field 'txtQuantity'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.add_photo_layout, "field 'addPhotoLayout'");
    target.addPhotoLayout = finder.castView(view, R.id.add_photo_layout, "field 'addPhotoLayout'");
    view = finder.findRequiredView(source, R.id.arc_layout, "field 'arcLayout'");
    target.arcLayout = finder.castView(view, R.id.arc_layout, "field 'arcLayout'");
    view = finder.findRequiredView(source, R.id.photos_pager, "field 'photoPager'");
    target.photoPager = finder.castView(view, R.id.photos_pager, "field 'photoPager'");
    view = finder.findRequiredView(source, R.id.img_fb, "field 'imgFb' and method 'onClick'");
    target.imgFb = finder.castView(view, R.id.img_fb, "field 'imgFb'");
    // The view is kept here as well as in the activity field because unbind clears the listener
    // through this reference.
    unbinder.imgFbView = view;
    // Every listener forwards to the same target.onClick, which switches on the clicked view's id.
    // The debouncing base class filters rapid repeated taps before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.img_dropbox, "field 'imgDropbox' and method 'onClick'");
    target.imgDropbox = finder.castView(view, R.id.img_dropbox, "field 'imgDropbox'");
    unbinder.imgDropboxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.img_gallery, "field 'imgGallery' and method 'onClick'");
    target.imgGallery = finder.castView(view, R.id.img_gallery, "field 'imgGallery'");
    unbinder.imgGalleryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.img_camera, "field 'imgCamera' and method 'onClick'");
    target.imgCamera = finder.castView(view, R.id.img_camera, "field 'imgCamera'");
    unbinder.imgCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.img_add_photo, "field 'imgAddPhoto' and method 'onClick'");
    target.imgAddPhoto = finder.castView(view, R.id.img_add_photo, "field 'imgAddPhoto'");
    unbinder.imgAddPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.li_credit_left_layout, "field 'liCreditLeftLayout'");
    target.liCreditLeftLayout = finder.castView(view, R.id.li_credit_left_layout, "field 'liCreditLeftLayout'");
    view = finder.findRequiredView(source, R.id.txt_next_skip, "field 'txtNextSkip' and method 'onClick'");
    target.txtNextSkip = finder.castView(view, R.id.txt_next_skip, "field 'txtNextSkip'");
    unbinder.txtNextSkipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.img_tutorial, "field 'imgTutorial'");
    target.imgTutorial = finder.castView(view, R.id.img_tutorial, "field 'imgTutorial'");
    // From here on the views carry only a click binding and get no activity field. The unbinder's
    // reference is the only handle kept for them.
    view = finder.findRequiredView(source, R.id.img_close, "method 'onClick'");
    unbinder.imgCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.img_delete, "method 'onClick'");
    unbinder.imgDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.img_crop, "method 'onClick'");
    unbinder.imgCropView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_decrease, "method 'onClick'");
    unbinder.txtDecreaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_increase, "method 'onClick'");
    unbinder.txtIncreaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the activity until unbind and the listener-carrying views found during bind. Those
   * fields are package-visible so that bind can fill them directly.
   */
  protected static class InnerUnbinder<T extends PhotoSummaryActivity> implements Unbinder {
    private T target;

    View imgFbView;
    View imgDropboxView;
    View imgGalleryView;
    View imgCameraView;
    View imgAddPhotoView;
    View txtNextSkipView;
    View imgCloseView;
    View imgDeleteView;
    View imgCropView;
    View txtDecreaseView;
    View txtIncreaseView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Declared final so that the cleared-target check always runs. Setting target to null after
     * the work is what makes a second unbind throw IllegalStateException.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears every field that bind set and removes every listener bind attached. The views
     * themselves stay referenced by this unbinder; only the activity's fields and the listeners
     * are released.
     */
    protected void unbind(T target) {
      target.txtCredit = null;
      target.txtCreditLeft = null;
      target.txtQuantity = null;
      target.recyclerView = null;
      target.addPhotoLayout = null;
      target.arcLayout = null;
      target.photoPager = null;
      // The listener is removed before the field is nulled. Order does not matter here, because
      // the view comes from the unbinder's own field, not from the target.
      imgFbView.setOnClickListener(null);
      target.imgFb = null;
      imgDropboxView.setOnClickListener(null);
      target.imgDropbox = null;
      imgGalleryView.setOnClickListener(null);
      target.imgGallery = null;
      imgCameraView.setOnClickListener(null);
      target.imgCamera = null;
      imgAddPhotoView.setOnClickListener(null);
      target.imgAddPhoto = null;
      target.liCreditLeftLayout = null;
      txtNextSkipView.setOnClickListener(null);
      target.txtNextSkip = null;
      target.imgTutorial = null;
      // These five views were bound only for clicks, so clearing the listener is all there is to
      // undo.
      imgCloseView.setOnClickListener(null);
      imgDeleteView.setOnClickListener(null);
      imgCropView.setOnClickListener(null);
      txtDecreaseView.setOnClickListener(null);
      txtIncreaseView.setOnClickListener(null);
    }
  }
}
