/*
 * Connects the print-now fragment to its layout: bind looks up each id in the source, casts the
 * view to its field's type and stores it on the fragment, and wires six of those views to the
 * fragment's single onClick. The views that got a listener are also kept in the returned unbinder,
 * whose unbind clears those listeners and nulls every field bound here. unbind may run once per
 * bind; a second call throws.
 */
package com.application.sparkapp.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.application.sparkapp.R;

/**
 * T is the fragment or a subclass of it, so the same binder fills the fields of either.
 */
public class PrintNowFragment$$ViewBinder<T extends com.application.sparkapp.fragment.PrintNowFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Made before any lookup so each view that gets a click listener can be recorded on it as soon
    // as it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Fails with an error naming this description if the layout lacks the id, and the cast below
    // fails if the view is not the field's type, so a layout change breaks binding at once instead
    // of leaving a null field.
    view = finder.findRequiredView(source, R.id.arc_add_photo, "field 'arcAddPhoto' and method 'onClick'");
    target.arcAddPhoto = finder.castView(view, R.id.arc_add_photo, "field 'arcAddPhoto'");
    unbinder.arcAddPhotoView = view;
    // Taps go through a debouncing listener, so a second tap arriving before the first has
    // finished being dispatched is dropped; all six clickable views call the same onClick, which
    // tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Field only, with no listener, so unlike the clickable views it is not kept in the unbinder.
    view = finder.findRequiredView(source, R.id.rlt_print_layout, "field 'rltPrintLayout'");
    target.rltPrintLayout = finder.castView(view, R.id.rlt_print_layout, "field 'rltPrintLayout'");
    view = finder.findRequiredView(source, R.id.img_camera, "field 'imgCamera' and method 'onClick'");
    target.imgCamera = finder.castView(view, R.id.img_camera, "field 'imgCamera'");
    unbinder.imgCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.img_dropbox, "field 'imgDropbox' and method 'onClick'");
    target.imgDropbox = finder.castView(view, R.id.img_dropbox, "field 'imgDropbox'");
    unbinder.imgDropboxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.img_fb, "field 'imgFb' and method 'onClick'");
    target.imgFb = finder.castView(view, R.id.img_fb, "field 'imgFb'");
    unbinder.imgFbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.img_gallery, "field 'imgGallery' and method 'onClick'");
    target.imgGallery = finder.castView(view, R.id.img_gallery, "field 'imgGallery'");
    unbinder.imgGalleryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_credit, "field 'txtCredit'");
    target.txtCredit = finder.castView(view, R.id.txt_credit, "field 'txtCredit'");
    view = finder.findRequiredView(source, R.id.txt_printnow, "field 'txtPrintNow'");
    target.txtPrintNow = finder.castView(view, R.id.txt_printnow, "field 'txtPrintNow'");
    view = finder.findRequiredView(source, R.id.txt_title, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, R.id.txt_title, "field 'txtTitle'");
    view = finder.findRequiredView(source, R.id.txt_date_time, "field 'txtDateTime'");
    target.txtDateTime = finder.castView(view, R.id.txt_date_time, "field 'txtDateTime'");
    view = finder.findRequiredView(source, R.id.txt_detail, "field 'txtDetail'");
    target.txtDetail = finder.castView(view, R.id.txt_detail, "field 'txtDetail'");
    view = finder.findRequiredView(source, R.id.img_icon, "field 'imgIcon'");
    target.imgIcon = finder.castView(view, R.id.img_icon, "field 'imgIcon'");
    view = finder.findRequiredView(source, R.id.img_expand, "field 'imgExpand'");
    target.imgExpand = finder.castView(view, R.id.img_expand, "field 'imgExpand'");
    view = finder.findRequiredView(source, R.id.expandableLayout, "field 'expandableLayout'");
    target.expandableLayout = finder.castView(view, R.id.expandableLayout, "field 'expandableLayout'");
    view = finder.findRequiredView(source, R.id.scrollView_notification, "field 'scrollViewNotification'");
    target.scrollViewNotification = finder.castView(view, R.id.scrollView_notification, "field 'scrollViewNotification'");
    // The field is a plain View, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.mask, "field 'mask'");
    target.mask = view;
    // The last of the six clickable views; like the others its raw view goes to the unbinder for
    // unbind to clear.
    view = finder.findRequiredView(source, R.id.rlt_notification, "field 'rltNotification' and method 'onClick'");
    target.rltNotification = finder.castView(view, R.id.rlt_notification, "field 'rltNotification'");
    unbinder.rltNotificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.li_noti_color, "field 'liNotiColor'");
    target.liNotiColor = finder.castView(view, R.id.li_noti_color, "field 'liNotiColor'");
    view = finder.findRequiredView(source, R.id.layout_print_text, "field 'layoutPrintText'");
    target.layoutPrintText = finder.castView(view, R.id.layout_print_text, "field 'layoutPrintText'");
    view = finder.findRequiredView(source, R.id.txt_day, "field 'txtDay'");
    target.txtDay = finder.castView(view, R.id.txt_day, "field 'txtDay'");
    view = finder.findRequiredView(source, R.id.txt_hour, "field 'txtHour'");
    target.txtHour = finder.castView(view, R.id.txt_hour, "field 'txtHour'");
    view = finder.findRequiredView(source, R.id.txt_min, "field 'txtMin'");
    target.txtMin = finder.castView(view, R.id.txt_min, "field 'txtMin'");
    view = finder.findRequiredView(source, R.id.txt_till, "field 'txtTill'");
    target.txtTill = finder.castView(view, R.id.txt_till, "field 'txtTill'");
    view = finder.findRequiredView(source, R.id.layout_countdown, "field 'layoutCountdown'");
    target.layoutCountdown = finder.castView(view, R.id.layout_countdown, "field 'layoutCountdown'");
    // Returned so the bindings can be undone later through unbind.
    return unbinder;
  }

  /**
   * A protected hook: a subclass binder can return its own unbinder, for example one that also
   * clears extra fields, while bind still fills the six view slots on it.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the fragment until unbind, plus the six views that got click listeners, so those
   * listeners can be cleared without reading the fragment's fields.
   */
  protected static class InnerUnbinder<T extends com.application.sparkapp.fragment.PrintNowFragment> implements Unbinder {
    /**
     * Set to null by unbind, which is how a second call is detected.
     */
    private T target;

    View arcAddPhotoView;

    View rltNotificationView;

    View imgFbView;

    View imgGalleryView;

    View imgCameraView;

    View imgDropboxView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind, or one after target was cleared, throws instead of touching the views
      // again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears each listener through the stored view, then nulls the matching field, and nulls every
     * other field filled in bind, so the fragment keeps no references into the old layout. Reached
     * only through unbind, which guards against a null target.
     */
    protected void unbind(T target) {
      this.arcAddPhotoView.setOnClickListener(null);
      target.arcAddPhoto = null;
      target.rltPrintLayout = null;
      this.imgCameraView.setOnClickListener(null);
      target.imgCamera = null;
      this.imgDropboxView.setOnClickListener(null);
      target.imgDropbox = null;
      this.imgFbView.setOnClickListener(null);
      target.imgFb = null;
      this.imgGalleryView.setOnClickListener(null);
      target.imgGallery = null;
      target.txtCredit = null;
      target.txtPrintNow = null;
      target.txtTitle = null;
      target.txtDateTime = null;
      target.txtDetail = null;
      target.imgIcon = null;
      target.imgExpand = null;
      target.expandableLayout = null;
      target.scrollViewNotification = null;
      target.mask = null;
      this.rltNotificationView.setOnClickListener(null);
      target.rltNotification = null;
      target.liNotiColor = null;
      target.layoutPrintText = null;
      target.txtDay = null;
      target.txtHour = null;
      target.txtMin = null;
      target.txtTill = null;
      target.layoutCountdown = null;
    }
  }
}
