/*
 * Binds the cover image, name label, short description label and clickable perk layout of a perk
 * row to a RedeemPerksAdapter.RedeemViewHolder. Each id is looked up in the source, cast to the
 * field type and stored, and the quoted field name describes it if the lookup fails. The returned
 * InnerUnbinder keeps a reference to the holder so unbind can set all four fields back to null.
 */
package com.application.sparkapp.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.application.sparkapp.R;

public class RedeemPerksAdapter$RedeemViewHolder$$ViewBinder<T extends RedeemPerksAdapter.RedeemViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> viewBinding = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.img_cover, "field 'imgCover'");
        target.imgCover = finder.castView(view, R.id.img_cover, "field 'imgCover'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.tv_short_desc, "field 'tvShortDesc'");
        target.tvShortDesc = finder.castView(view, R.id.tv_short_desc, "field 'tvShortDesc'");
        view = finder.findRequiredView(source, R.id.li_perk, "field 'liPerk'");
        target.liPerk = finder.castView(view, R.id.li_perk, "field 'liPerk'");
        return viewBinding;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends RedeemPerksAdapter.RedeemViewHolder> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // unbind works once: it clears the fields and drops target, so a repeated call hits
            // this check and throws IllegalStateException.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            target.imgCover = null;
            target.tvName = null;
            target.tvShortDesc = null;
            target.liPerk = null;
        }
    }
}
