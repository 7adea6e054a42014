/*
 * Connects a JoinEventFragment to the views of its inflated layout. bind looks up each required
 * view by id and stores it in the target's fields. It wires both buttons to the target's onClick
 * through a debouncing listener and gathers the four digit fields into one list. It returns an
 * InnerUnbinder that keeps the two button views, so unbind can later clear their click listeners
 * and null every field; unbind may run only once per bind.
 */
package com.application.sparkapp.fragment;

import android.support.v7.widget.AppCompatEditText;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.Utils;
import butterknife.internal.ViewBinder;

import com.application.sparkapp.R;

public class JoinEventFragment$$ViewBinder<T extends JoinEventFragment> implements ViewBinder<T> {
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
        // The unbinder is made first so each button view can be stored on it as it is found;
        // createUnbinder is a hook a subclass can override to return its own unbinder.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // The quoted text only labels the field or method in the lookup's error message when the
        // id is not found in source.
        view = finder.findRequiredView(source, R.id.li_isnot_login, "field 'liIsnotLogin'");
        target.liIsnotLogin = finder.castView(view, R.id.li_isnot_login, "field 'liIsnotLogin'");
        view = finder.findRequiredView(source, R.id.li_is_login, "field 'liIsLogin'");
        target.liIsLogin = finder.castView(view, R.id.li_is_login, "field 'liIsLogin'");
        view = finder.findRequiredView(source, R.id.ed_digi1, "field 'edDigi1'");
        target.edDigi1 = finder.castView(view, R.id.ed_digi1, "field 'edDigi1'");
        view = finder.findRequiredView(source, R.id.ed_digi2, "field 'edDigi2'");
        target.edDigi2 = finder.castView(view, R.id.ed_digi2, "field 'edDigi2'");
        view = finder.findRequiredView(source, R.id.ed_digi3, "field 'edDigi3'");
        target.edDigi3 = finder.castView(view, R.id.ed_digi3, "field 'edDigi3'");
        view = finder.findRequiredView(source, R.id.ed_digi4, "field 'edDigi4'");
        target.edDigi4 = finder.castView(view, R.id.ed_digi4, "field 'edDigi4'");
        view = finder.findRequiredView(source, R.id.tv_error_password, "field 'tvErrorPass'");
        target.tvErrorPass = finder.castView(view, R.id.tv_error_password, "field 'tvErrorPass'");
        view = finder.findRequiredView(source, R.id.li_btn_cre_acc, "method 'onClick'");
        unbinder.creAccView = view;
        // DebouncingOnClickListener hands the click on through doClick and drops further clicks
        // that arrive before it re-arms.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.li_btn_sign_in, "method 'onClick'");
        unbinder.signInView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The same four fields are looked up again so edtDigits holds them in order 1 to 4; the
        // fragment uses each position as that field's tag.
        target.edtDigits = Utils.listOf(
            finder.<AppCompatEditText>findRequiredView(source, R.id.ed_digi1, "field 'edtDigits'"), 
            finder.<AppCompatEditText>findRequiredView(source, R.id.ed_digi2, "field 'edtDigits'"), 
            finder.<AppCompatEditText>findRequiredView(source, R.id.ed_digi3, "field 'edtDigits'"), 
            finder.<AppCompatEditText>findRequiredView(source, R.id.ed_digi4, "field 'edtDigits'"));
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    protected static class InnerUnbinder<T extends JoinEventFragment> implements Unbinder {
        private T target;

        View creAccView;

        View signInView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override public final void unbind() {
            // A second unbind without a new bind throws, because target is nulled once the first
            // one completes.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            target.liIsnotLogin = null;
            target.liIsLogin = null;
            target.edDigi1 = null;
            target.edDigi2 = null;
            target.edDigi3 = null;
            target.edDigi4 = null;
            target.tvErrorPass = null;
            // The listeners are removed through the saved views because the target keeps no field
            // for either button.
            creAccView.setOnClickListener(null);
            signInView.setOnClickListener(null);
            target.edtDigits = null;
        }
    }
}
