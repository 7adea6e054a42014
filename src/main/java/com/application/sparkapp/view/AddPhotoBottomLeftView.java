/*
 * ArcLayout subclass that draws a white anti-aliased circle outline centred on the view's
 * bottom-right corner, so only its upper-left quarter falls inside the view. Stroke width and
 * radius come from dimension resources, and the shared paint is reconfigured on every draw.
 */
package com.application.sparkapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;

import com.application.sparkapp.R;
import com.ogaclejapan.arclayout.ArcLayout;

public class AddPhotoBottomLeftView extends ArcLayout {

    private static final String TAG = "AddPhotoBottomLeftView";
    Paint paint = new Paint();

    public AddPhotoBottomLeftView(Context context) {
        super(context);
    }

    public AddPhotoBottomLeftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddPhotoBottomLeftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AddPhotoBottomLeftView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Log.d(TAG, "onDraw: ");
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.border_width));
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);

        int radius = getResources().getDimensionPixelSize(R.dimen.addphoto_bottom_radius);
        // The centre (width, height) is the bottom-right corner, so with a radius below the view
        // size the visible arc bows toward the top-left.
        canvas.drawCircle(getWidth(), getHeight(), radius, paint);

        super.onDraw(canvas);
    }

}
