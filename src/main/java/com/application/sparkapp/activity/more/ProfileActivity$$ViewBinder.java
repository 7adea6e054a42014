/*
 * Connects ProfileActivity's fields and click handlers to the views of a layout, and undoes that
 * link later. bind looks up each required view by id in source through the Finder and casts it
 * into the matching field on the target. For the confirm, back and birthday-row views it also sets
 * a DebouncingOnClickListener that calls the activity's method. bind records those three views on
 * the InnerUnbinder it returns, so a single unbind can null every field and detach the three
 * listeners.
 */
package com.application.sparkapp.activity.more;

import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.application.sparkapp.R;

public class ProfileActivity$$ViewBinder<T extends ProfileActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is made before any lookup so each clickable view can be recorded on it as soon
    // as it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each quoted description names the field or method the id serves, and it is used in the error
    // raised when the layout lacks that required id.
    view = finder.findRequiredView(source, R.id.edt_name, "field 'edtName'");
    target.edtName = finder.castView(view, R.id.edt_name, "field 'edtName'");
    view = finder.findRequiredView(source, R.id.edt_fin_id, "field 'edtNricFin'");
    target.edtNricFin = finder.castView(view, R.id.edt_fin_id, "field 'edtNricFin'");
    view = finder.findRequiredView(source, R.id.edt_birth_day, "field 'edtBirthDay'");
    target.edtBirthDay = finder.castView(view, R.id.edt_birth_day, "field 'edtBirthDay'");
    view = finder.findRequiredView(source, R.id.radio_male, "field 'radioMale'");
    target.radioMale = finder.castView(view, R.id.radio_male, "field 'radioMale'");
    view = finder.findRequiredView(source, R.id.radio_female, "field 'radioFemale'");
    target.radioFemale = finder.castView(view, R.id.radio_female, "field 'radioFemale'");
    view = finder.findRequiredView(source, R.id.edt_phone, "field 'edtPhone'");
    target.edtPhone = finder.castView(view, R.id.edt_phone, "field 'edtPhone'");
    view = finder.findRequiredView(source, R.id.img_info, "field 'imgInfo'");
    target.imgInfo = finder.castView(view, R.id.img_info, "field 'imgInfo'");
    // This view both fills a field and takes a click, so its description names both.
    view = finder.findRequiredView(source, R.id.txt_confirm, "field 'txtConfirm' and method 'confirm'");
    target.txtConfirm = finder.castView(view, R.id.txt_confirm, "field 'txtConfirm'");
    unbinder.confirmView = view;
    // The debouncing listener drops a click that arrives before an earlier one has been let
    // through, so a fast double tap gives one confirm call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
    view = finder.findRequiredView(source, R.id.txt_name_error, "field 'txtNameError'");
    target.txtNameError = finder.castView(view, R.id.txt_name_error, "field 'txtNameError'");
    view = finder.findRequiredView(source, R.id.txt_nric_fin_error, "field 'txtNricFinError'");
    target.txtNricFinError = finder.castView(view, R.id.txt_nric_fin_error, "field 'txtNricFinError'");
    view = finder.findRequiredView(source, R.id.txt_date_error, "field 'txtDateError'");
    target.txtDateError = finder.castView(view, R.id.txt_date_error, "field 'txtDateError'");
    view = finder.findRequiredView(source, R.id.txt_gender_error, "field 'txtGenderError'");
    target.txtGenderError = finder.castView(view, R.id.txt_gender_error, "field 'txtGenderError'");
    view = finder.findRequiredView(source, R.id.txt_phone_error, "field 'txtPhoneError'");
    target.txtPhoneError = finder.castView(view, R.id.txt_phone_error, "field 'txtPhoneError'");
    // The back and birthday-row views have no field on the activity, so the unbinder keeps the
    // only reference needed to remove their listeners.
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.rlt_birth_day, "method 'getDate'");
    unbinder.birthDayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getDate();
      }
    });
    return unbinder;
  }

  /**
   * A subclass of this binder can override this to return an InnerUnbinder subclass whose
   * unbind(T) clears more bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ProfileActivity> implements Unbinder {
    /**
     * Set to null after the first unbind, which is how a repeated call is detected.
     */
    private T target;

    /**
     * These hold the views whose listeners bind set, so unbind can detach them without reading the
     * activity's fields, which it clears.
     */
    View confirmView;
    View backView;
    View birthDayView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws instead of touching views whose fields are already null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Fields are nulled and listeners removed in the same order bind created them; each view here
     * must have been set by bind first.
     */
    protected void unbind(T target) {
      target.edtName = null;
      target.edtNricFin = null;
      target.edtBirthDay = null;
      target.radioMale = null;
      target.radioFemale = null;
      target.edtPhone = null;
      target.imgInfo = null;
      confirmView.setOnClickListener(null);
      target.txtConfirm = null;
      target.txtNameError = null;
      target.txtNricFinError = null;
      target.txtDateError = null;
      target.txtGenderError = null;
      target.txtPhoneError = null;
      backView.setOnClickListener(null);
      birthDayView.setOnClickListener(null);
    }
  }
}
