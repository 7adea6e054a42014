/*
 * Binds the image, index label and border views of a gallery item to a GalleryAdapter.ViewHolder
 * and later clears them. Each id is found in the source, cast to the field's type and assigned,
 * with the quoted field name describing it in any lookup error. The returned InnerUnbinder keeps
 * the target until unbind nulls the three fields.
 */
package com.application.sparkapp.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.application.sparkapp.R;

public class GalleryAdapter$ViewHolder$$ViewBinder<T extends GalleryAdapter.ViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> viewBinding = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.img, "field 'imageView'");
        target.imageView = finder.castView(view, R.id.img, "field 'imageView'");
        view = finder.findRequiredView(source, R.id.txt_index, "field 'txtIndex'");
        target.txtIndex = finder.castView(view, R.id.txt_index, "field 'txtIndex'");
        view = finder.findRequiredView(source, R.id.border, "field 'border'");
        target.border = finder.castView(view, R.id.border, "field 'border'");
        return viewBinding;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends GalleryAdapter.ViewHolder> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // target becomes null after the first unbind, so calling it again throws instead of
            // clearing twice.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            target.imageView = null;
            target.txtIndex = null;
            target.border = null;
        }
    }
}
