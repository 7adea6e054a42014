/*
 * Plain View that, when constructed, sets up a white stroke paint and a corner-mark length from
 * the same dimension resources the crop overlay uses; it overrides no drawing methods.
 */
package com.application.sparkapp.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.application.sparkapp.R;

public class PhotoCropView extends View {

    private Resources resources;
    private Paint targetPaint;
    private int targetWidth;

    public PhotoCropView(Context context) {
        super(context);
        // The paint must exist before initPhotoCropView configures it; both constructors keep that
        // order.
        targetPaint = new Paint();
        initPhotoCropView();
    }

    public PhotoCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        targetPaint = new Paint();
        initPhotoCropView();
    }

    private void initPhotoCropView() {
        resources = getResources();
        targetPaint.setColor(Color.WHITE);
        targetPaint.setStyle(Paint.Style.STROKE);
        targetPaint.setStrokeWidth(resources.getDimensionPixelSize(R.dimen.crop_target_border_width));
        targetWidth = resources.getDimensionPixelSize(R.dimen.crop_target_width);
    }



}
