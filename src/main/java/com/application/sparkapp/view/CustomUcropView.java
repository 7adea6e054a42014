package com.application.sparkapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.application.sparkapp.R;
import com.yalantis.ucrop.view.CropImageView;
import com.yalantis.ucrop.view.GestureCropImageView;

/**
 * uCrop's crop view with the app's overlay: the image that is moved, scaled and turned under a
 * CustomOverlayView that marks the crop rectangle's corners. It is built like uCrop's UCropView,
 * which can only hold its own OverlayView: both children have the same padding, the overlay takes
 * the ucrop_UCropView attributes, and the overlay's rectangle follows the image view's aspect
 * ratio.
 */
public class CustomUcropView extends FrameLayout {

    private GestureCropImageView mGestureCropImageView;
    private CustomOverlayView mViewOverlay;

    public CustomUcropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomUcropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_custom_ucrop, this, true);
        mGestureCropImageView = (GestureCropImageView) findViewById(R.id.image_view_crop);
        mViewOverlay = (CustomOverlayView) findViewById(R.id.view_overlay);

        mGestureCropImageView.setCropBoundsChangeListener(new CropImageView.CropBoundsChangeListener() {
            @Override
            public void onCropBoundsChangedRotate(float cropRatio) {
                // A move to the old bounds is dropped: one started before the image was laid out
                // (the screen's first ratio) would carry the image off the frame.
                mGestureCropImageView.cancelAllAnimations();
                mViewOverlay.setTargetAspectRatio(cropRatio);
                mViewOverlay.postInvalidate();
            }
        });

        TypedArray a = context.obtainStyledAttributes(attrs, com.yalantis.ucrop.R.styleable.ucrop_UCropView);
        mViewOverlay.processStyledAttributes(a);
        a.recycle();
    }

    /**
     * Touches go straight to the image, not held back as for a scrolling container.
     */
    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }

    public GestureCropImageView getCropImageView() {
        return mGestureCropImageView;
    }

    public CustomOverlayView getOverlayView() {
        return mViewOverlay;
    }
}
