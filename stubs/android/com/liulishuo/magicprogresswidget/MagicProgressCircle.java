// Stand-in for the magic-progress-widget library's MagicProgressCircle (no registry here serves it).
// A ring filled clockwise from the top to the percent set (0..1); the ring only, the app writes its
// own percent label. No XML attributes: the code sets everything.
package com.liulishuo.magicprogresswidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class MagicProgressCircle extends View {

    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float percent;

    public MagicProgressCircle(Context context) {
        super(context);
        init();
    }

    public MagicProgressCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        track.setStyle(Paint.Style.STROKE);
        track.setColor(Color.LTGRAY);
        fill.setStyle(Paint.Style.STROKE);
        fill.setStrokeCap(Paint.Cap.ROUND);
        // The ring's fill is one fixed colour here and its stroke width follows the view's size,
        // whereas the library's ring draws a gradient between start and end colours and lets the
        // stroke width be set.
        fill.setColor(0xFF2E7D32);
    }

    public float getPercent() {
        return percent;
    }

    public void setPercent(float percent) {
        this.percent = Math.max(0f, Math.min(1f, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) return;
        float stroke = size / 12f;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float r = (size - stroke) / 2f;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        track.setStrokeWidth(stroke);
        fill.setStrokeWidth(stroke);
        canvas.drawOval(oval, track);
        canvas.drawArc(oval, -90, 360 * percent, false, fill);
    }
}
