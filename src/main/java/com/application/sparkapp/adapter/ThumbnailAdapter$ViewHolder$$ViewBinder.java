/*
 * Binds a ThumbnailAdapter.ViewHolder: bind finds the thumbnail image, the quantity label and the
 * border frame in the row view and casts each into the holder's field. The returned unbinder can
 * only clear those three fields, and a second unbind throws. There are no listeners here, because
 * the adapter sets the row's click itself.
 */
package com.application.sparkapp.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.application.sparkapp.R;

public class ThumbnailAdapter$ViewHolder$$ViewBinder<T extends ThumbnailAdapter.ViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder only keeps the holder, since there are no listeners to remove later.
        InnerUnbinder<T> viewBinding = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.img_thumb, "field 'imgThumb'");
        target.imgThumb = finder.castView(view, R.id.img_thumb, "field 'imgThumb'");
        view = finder.findRequiredView(source, R.id.txt_thumb_quantity, "field 'txtQuantity'");
        target.txtQuantity = finder.castView(view, R.id.txt_thumb_quantity, "field 'txtQuantity'");
        view = finder.findRequiredView(source, R.id.thumb_border, "field 'border'");
        target.border = finder.castView(view, R.id.thumb_border, "field 'border'");
        return viewBinding;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends ThumbnailAdapter.ViewHolder> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // Nulling target after the first unbind makes a repeated call throw instead of
            // clearing twice.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * Only the field references are dropped. The views and the row they belong to are left as
         * they are.
         */
        protected void unbind(T target) {
            target.imgThumb = null;
            target.txtQuantity = null;
            target.border = null;
        }
    }
}
