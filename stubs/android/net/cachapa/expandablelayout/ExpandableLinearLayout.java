// Stand-in for the expandable-layout library's ExpandableLinearLayout (no registry here serves it).
// A LinearLayout shown to a fraction of its full size along its orientation: 0 collapsed (the
// start state), 1 expanded. collapse() and toggle(true) animate the fraction over 300 ms,
// toggle(false) jumps; isExpanded() tells the state being gone to; the listener hears each fraction.
// No XML attributes: the code sets everything.
package net.cachapa.expandablelayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ExpandableLinearLayout extends LinearLayout {

    public interface OnExpansionUpdateListener {
        void onExpansionUpdate(float fraction);
    }

    private static final long DURATION = 300;

    private float fraction;
    private boolean expanded;
    private ValueAnimator animator;
    private OnExpansionUpdateListener listener;

    public ExpandableLinearLayout(Context context) {
        super(context);
    }

    public ExpandableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void collapse() {
        setExpanded(false, true);
    }

    public void toggle(boolean animate) {
        setExpanded(!expanded, animate);
    }

    public void setOnExpansionUpdateListener(OnExpansionUpdateListener listener) {
        this.listener = listener;
    }

    private void setExpanded(boolean expand, boolean animate) {
        expanded = expand;
        float target = expand ? 1f : 0f;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (!animate || fraction == target) {
            setFraction(target);
            return;
        }
        animator = ValueAnimator.ofFloat(fraction, target);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setFraction((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void setFraction(float fraction) {
        this.fraction = fraction;
        requestLayout();
        if (listener != null) {
            listener.onExpansionUpdate(fraction);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children keep their full size and are clipped to the shown part.
        if (getOrientation() == VERTICAL) {
            setMeasuredDimension(getMeasuredWidth(), Math.round(getMeasuredHeight() * fraction));
        } else {
            setMeasuredDimension(Math.round(getMeasuredWidth() * fraction), getMeasuredHeight());
        }
    }
}
