/*
 * ArcLayout that draws a circle behind its children and moves it between a small radius, with the
 * menu hidden, and a larger one, with the menu shown. onSizeChanged derives both radii from the
 * view width and a button bitmap width measured in initView. ObjectAnimator drives setScale
 * through the "scale" property, which moves the drawn radius between the two radii, and onDraw
 * fades the grey fill as the circle grows. Listeners passed to the animated show and hide calls
 * are told when each animation starts and ends.
 */
package com.application.sparkapp.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;

import com.application.sparkapp.R;
import com.ogaclejapan.arclayout.Arc;
import com.ogaclejapan.arclayout.ArcLayout;

public class PrintNowView extends ArcLayout {
    private static final String TAG = "PrintNowView";

    Paint paint = new Paint();
    private int axisRadius;
    private int maxRadius;
    private boolean showMenu;
    private int buttonWidth;
    private int smallRadius;

    public PrintNowView(Context context) {
        super(context);
        initView();
    }

    public PrintNowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PrintNowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public PrintNowView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Example: width 300 and buttonWidth 60 give maxRadius 150-30=120 and smallRadius
        // 150-(60+20)=70, a scale range of 50.
        maxRadius = getWidth() / 2 - (buttonWidth / 2);
        smallRadius = getWidth() / 2 - (buttonWidth + buttonWidth/3);

        // Passes maxRadius to the inherited ArcLayout axis radius, which is separate from the
        // axisRadius field that onDraw uses.
        setAxisRadius(maxRadius);

        // When the menu is already marked as shown, the drawn radius is left unchanged.
        if (!showMenu) {
            axisRadius = smallRadius;
        }
    }

    private void initView() {
        BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.drawable.print_now_ic_facebook);
        // Button size is the bitmap's pixel width; the cast requires the drawable to be a
        // BitmapDrawable.
        buttonWidth = bd.getBitmap().getWidth();

        setArc(Arc.CENTER);
        setFreeAngle(true);
    }

    public void showMenu() {
        // only marks the menu as shown; no redraw is triggered here
        showMenu = true;
    }

    public void showMenu(long duration, final AnimationListener animationListener) {
        showMenu = true;
        // ObjectAnimator calls setScale with values from 0 up to the scale range, growing the
        // drawn radius from smallRadius to maxRadius.
        ObjectAnimator animator = ObjectAnimator.ofInt(this, "scale", 0, getScaleRadius());
        animator.setDuration(duration);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (animationListener != null) {
                    animationListener.onAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Pins the radius to the maxRadius formula once the animation ends, and invalidate
                // makes that final size get drawn.
                axisRadius = getWidth() / 2 - (buttonWidth / 2);
                invalidate();
                if (animationListener != null) {
                    animationListener.onAnimationFinish();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    public void hideMenu(final AnimationListener animationListener) {
        showMenu = false;
        ObjectAnimator animator = ObjectAnimator.ofInt(this, "scale", getScaleRadius(), 0);
        // Hiding always lasts 300 ms, unlike showing, whose duration is passed in.
        animator.setDuration(300);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (animationListener != null) {
                    animationListener.onAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                axisRadius = smallRadius;
                invalidate();
                if (animationListener != null) {
                    animationListener.onAnimationFinish();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }


    public void hideMenu() {
        showMenu = false;
        // Jumps straight to the small radius with no animation and no listener calls.
        setScale(0);
        invalidate();
    }

    public boolean isShowMenu() {
        return showMenu;
    }

    public int getScaleRadius() {
        return maxRadius - smallRadius;
    }

    public void setScale(int px) {
        Log.d(TAG, "setScale: ");
        // px is an offset above the small radius, so 0 gives the hidden size and getScaleRadius()
        // gives the full size.
        axisRadius = smallRadius + px;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // draw a translucent gray filled circle with a white outline
        paint.setAntiAlias(true);
        paint.setColor(0xDD777777);
        paint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.border_width));
        paint.setStyle(Paint.Style.FILL);
        // setAlpha comes after setColor because setColor replaces the alpha; the stroke below then
        // restores full opacity.
        paint.setAlpha(getAlphaScale());
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, axisRadius, paint);

        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.border_width));
        paint.setStyle(Paint.Style.STROKE);
        paint.setAlpha(255);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, axisRadius, paint);

        super.onDraw(canvas);
    }

    private int getAlphaScale() {
        // Integer division: with a range of 50, alphaScale is 255/50=5, so alpha is 50*5=250 at
        // the small radius and 0 at maxRadius.
        int alphaScale = 255 / getScaleRadius();
        int alpha = (maxRadius - axisRadius) * alphaScale;
        return alpha;
    }


    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationFinish();
    }
}
