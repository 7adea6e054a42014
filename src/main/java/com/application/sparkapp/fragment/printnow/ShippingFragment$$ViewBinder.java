/*
 * Binds the shipping form's views in a layout to the fields of a ShippingFragment and wires two
 * click listeners: txt_confirm calls submit and btn_back calls onClick. bind looks up each view by
 * id through the Finder, casts it into the matching target field, and stores the two clickable
 * views in an InnerUnbinder made by createUnbinder. unbind later nulls the same fields and
 * detaches both listeners. unbind must follow bind and works only once; a second call throws.
 */
package com.application.sparkapp.fragment.printnow;

import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.application.sparkapp.R;

public class ShippingFragment$$ViewBinder<T extends ShippingFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names the field or method in the error report if the id is missing
    // from the layout.
    view = finder.findRequiredView(source, R.id.edt_block_number, "field 'edtBlockNumber'");
    target.edtBlockNumber = finder.castView(view, R.id.edt_block_number, "field 'edtBlockNumber'");
    view = finder.findRequiredView(source, R.id.edt_street, "field 'edtStreet'");
    target.edtStreet = finder.castView(view, R.id.edt_street, "field 'edtStreet'");
    view = finder.findRequiredView(source, R.id.edt_unit, "field 'edtUnit'");
    target.edtUnit = finder.castView(view, R.id.edt_unit, "field 'edtUnit'");
    view = finder.findRequiredView(source, R.id.edt_post_code, "field 'edtPostCode'");
    target.edtPostCode = finder.castView(view, R.id.edt_post_code, "field 'edtPostCode'");
    view = finder.findRequiredView(source, R.id.txt_confirm, "field 'txtConfirm' and method 'submit'");
    target.txtConfirm = finder.castView(view, R.id.txt_confirm, "field 'txtConfirm'");
    // Kept in the unbinder because unbind must remove this listener, and clearing the target field
    // alone would not do that.
    unbinder.txtConfirmView = view;
    // DebouncingOnClickListener filters rapid repeat taps before doClick runs, so one burst of
    // taps normally reaches submit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    view = finder.findRequiredView(source, R.id.txt_block_error, "field 'txtBlockError'");
    target.txtBlockError = finder.castView(view, R.id.txt_block_error, "field 'txtBlockError'");
    view = finder.findRequiredView(source, R.id.txt_street_error, "field 'txtStreetError'");
    target.txtStreetError = finder.castView(view, R.id.txt_street_error, "field 'txtStreetError'");
    view = finder.findRequiredView(source, R.id.txt_unit_error, "field 'txtUnitError'");
    target.txtUnitError = finder.castView(view, R.id.txt_unit_error, "field 'txtUnitError'");
    view = finder.findRequiredView(source, R.id.txt_postal_error, "field 'txtPostalError'");
    target.txtPostalError = finder.castView(view, R.id.txt_postal_error, "field 'txtPostalError'");
    view = finder.findRequiredView(source, R.id.txt_event_info, "field 'txtEventInfo'");
    target.txtEventInfo = finder.castView(view, R.id.txt_event_info, "field 'txtEventInfo'");
    // btn_back has no field on the target, only a click method, so its view is held solely by the
    // unbinder.
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    unbinder.btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    return unbinder;
  }

  /**
   * Protected so a subclass binder can return its own InnerUnbinder that clears extra fields.
   */
  protected ShippingFragment$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
    return new ShippingFragment$$ViewBinder.InnerUnbinder<T>(target);
  }

  /**
   * Holds the bound target plus the two views whose listeners must be removed on unbind.
   */
  protected static class InnerUnbinder<T extends ShippingFragment> implements Unbinder {
    private T target;

    View txtConfirmView;

    View btnBackView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the "still bound" flag: it is nulled after the first unbind, so a second
      // call throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears the fields in the same order bind set them, and detaches both listeners so the views
     * no longer call into the fragment.
     */
    protected void unbind(T target) {
      target.edtBlockNumber = null;
      target.edtStreet = null;
      target.edtUnit = null;
      target.edtPostCode = null;
      txtConfirmView.setOnClickListener(null);
      target.txtConfirm = null;
      target.txtBlockError = null;
      target.txtStreetError = null;
      target.txtUnitError = null;
      target.txtPostalError = null;
      target.txtEventInfo = null;
      btnBackView.setOnClickListener(null);
    }
  }
}
