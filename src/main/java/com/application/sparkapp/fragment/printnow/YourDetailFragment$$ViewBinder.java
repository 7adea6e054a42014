/*
 * Binds the detail form's views into a YourDetailFragment and returns an Unbinder that reverses
 * the binding. bind looks up each required view by resource id in source, casts it into the
 * matching target field, and attaches debounced click listeners that call the target's onClick,
 * onBack and getDate. The three clickable views are also kept on the InnerUnbinder so their
 * listeners can be removed later. unbind clears the bound fields and listeners and then drops the
 * target, so it works once per bind.
 */
package com.application.sparkapp.fragment.printnow;

import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.application.sparkapp.R;

public class YourDetailFragment$$ViewBinder<T extends YourDetailFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so that clickable views can be stored on it as they are found;
    // createUnbinder is the hook where a subclass can supply its own unbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.edt_name, "field 'edtName'");
    target.edtName = finder.castView(view, R.id.edt_name, "field 'edtName'");
    view = finder.findRequiredView(source, R.id.edt_fin_id, "field 'edtFinId'");
    target.edtFinId = finder.castView(view, R.id.edt_fin_id, "field 'edtFinId'");
    view = finder.findRequiredView(source, R.id.edt_birth_day, "field 'edtBirthDay'");
    target.edtBirthDay = finder.castView(view, R.id.edt_birth_day, "field 'edtBirthDay'");
    view = finder.findRequiredView(source, R.id.radio_male, "field 'radioMale'");
    target.radioMale = finder.castView(view, R.id.radio_male, "field 'radioMale'");
    view = finder.findRequiredView(source, R.id.radio_female, "field 'radioFemale'");
    target.radioFemale = finder.castView(view, R.id.radio_female, "field 'radioFemale'");
    // This view is both stored in txtConfirm and given a listener, so the description names the
    // field and the method; findRequiredView uses this text in the error it raises when the id is
    // absent.
    view = finder.findRequiredView(source, R.id.txt_confirm, "field 'txtConfirm' and method 'onClick'");
    target.txtConfirm = finder.castView(view, R.id.txt_confirm, "field 'txtConfirm'");
    unbinder.txtConfirmView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread runs the reset it
    // posts after the first one, so a rapid double tap on confirm calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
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
    view = finder.findRequiredView(source, R.id.txt_event_info, "field 'txtEventInfo'");
    target.txtEventInfo = finder.castView(view, R.id.txt_event_info, "field 'txtEventInfo'");
    // btn_back and rlt_birth_day have no field in the target, so only their listeners are bound
    // and the view is kept only on the unbinder.
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onBack'");
    unbinder.btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = finder.findRequiredView(source, R.id.rlt_birth_day, "method 'getDate'");
    unbinder.rltBirthDayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getDate();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target and the three clicked views for as long as the binding lives; target doubles
   * as the "still bound" flag.
   */
  protected static class InnerUnbinder<T extends YourDetailFragment> implements Unbinder {
    private T target;

    View txtConfirmView;

    View btnBackView;

    View rltBirthDayView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind fails here instead of touching views that were already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.edtName = null;
      target.edtFinId = null;
      target.edtBirthDay = null;
      target.radioMale = null;
      target.radioFemale = null;
      // Listeners are removed through the views saved on the unbinder, because the back and
      // birthday views cannot be reached through any target field.
      txtConfirmView.setOnClickListener(null);
      target.txtConfirm = null;
      target.txtNameError = null;
      target.txtNricFinError = null;
      target.txtDateError = null;
      target.txtGenderError = null;
      target.txtEventInfo = null;
      btnBackView.setOnClickListener(null);
      rltBirthDayView.setOnClickListener(null);
    }
  }
}
