/*
 * Replaces the uCrop overlay's crop grid with four white L-shaped corner marks drawn at the
 * corners of the current crop rectangle. Each constructor calls initView after super, which
 * prepares the paint and the mark length once, and drawCropGrid reuses them on every draw. Because
 * drawCropGrid is overridden without a call to super, the base implementation of that method does
 * not run.
 */
package com.application.sparkapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.util.AttributeSet;

import com.application.sparkapp.R;
import com.yalantis.ucrop.view.OverlayView;

public class CustomOverlayView extends OverlayView {

    private Paint targetPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int targetWidth;

    public CustomOverlayView(Context context) {
        super(context);
        initView();
    }

    public CustomOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CustomOverlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        targetPaint.setColor(Color.WHITE);
        targetPaint.setStyle(Paint.Style.STROKE);
        targetPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.crop_target_border_width));
        // Length in pixels of each arm of a corner mark.
        targetWidth = getResources().getDimensionPixelSize(R.dimen.crop_target_width);
    }

    @Override
    protected void drawCropGrid(@NonNull Canvas canvas) {
        final RectF mRect = getCropViewRect();

        float leftTopX = mRect.left;
        float leftTopY = mRect.top;
        float rightTopX = mRect.right;
        float rightBottomY = mRect.bottom;
        // Same dimension as the paint's stroke width set in initView, so the offsets below match
        // the stroke actually drawn.
        int borderWidth = getResources().getDimensionPixelSize(R.dimen.crop_target_border_width);

        // draw top left corner
        int halfBorder = borderWidth / 2;
        // A stroke is centred on its line, so shifting each line inward by half the width puts the
        // stroke's outer edge on the crop edge; for example, width 4 places the top line at top+2,
        // covering top to top+4. Odd widths round down, so 5 gives 2.
        canvas.drawLine(leftTopX, leftTopY + halfBorder, leftTopX + targetWidth, leftTopY + halfBorder, targetPaint);
        canvas.drawLine(leftTopX + halfBorder, leftTopY, leftTopX + halfBorder, leftTopY + targetWidth, targetPaint);


        // draw top right corner
        canvas.drawLine(rightTopX, leftTopY + halfBorder, rightTopX - targetWidth, leftTopY + halfBorder, targetPaint);
        canvas.drawLine(rightTopX - halfBorder, leftTopY, rightTopX - halfBorder, leftTopY + targetWidth, targetPaint);


        // draw bottom left corner
        canvas.drawLine(leftTopX, rightBottomY - halfBorder, leftTopX + targetWidth, rightBottomY - halfBorder, targetPaint);
        canvas.drawLine(leftTopX + halfBorder, rightBottomY, leftTopX + halfBorder, rightBottomY - targetWidth, targetPaint);

        // draw bottom right corner
        canvas.drawLine(rightTopX, rightBottomY - halfBorder, rightTopX - targetWidth, rightBottomY - halfBorder, targetPaint);
        canvas.drawLine(rightTopX - halfBorder, rightBottomY, rightTopX - halfBorder, rightBottomY - targetWidth, targetPaint);
    }

    @Override
    public void processStyledAttributes(@NonNull TypedArray a) {
        // Only delegates to the base class; no attributes of its own are read.
        super.processStyledAttributes(a);
    }
}
