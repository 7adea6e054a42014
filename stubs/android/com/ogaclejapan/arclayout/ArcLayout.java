// Stand-in for the ArcLayout library's layout (no registry here serves the library). It places its
// visible children, centred, on an arc around the origin its Arc names, at the axis radius. The origin
// is kept half the largest child inside the layout's edges, so the children at the ends of an arc
// around a corner lie wholly inside too.
//   free angle off (default): the children are spread from one end of the arc to the other (on a
//     full circle, at equal steps); free angle on: the arc is cut into one equal sector per child
//     and each child sits in the middle of its sector.
//   axis radius unset (0): the largest radius that keeps the children inside the layout.
// It draws (subclasses paint in onDraw). No XML attributes: the code sets everything.
package com.ogaclejapan.arclayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class ArcLayout extends ViewGroup {

    private Arc arc = Arc.CENTER;
    private boolean freeAngle;
    private int axisRadius;

    public ArcLayout(Context context) {
        super(context);
        init();
    }

    public ArcLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ArcLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ArcLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setWillNotDraw(false);
    }

    public void setArc(Arc arc) {
        this.arc = arc;
        requestLayout();
        invalidate();
    }

    public void setFreeAngle(boolean freeAngle) {
        this.freeAngle = freeAngle;
        requestLayout();
    }

    public void setAxisRadius(int axisRadius) {
        if (this.axisRadius == axisRadius) return;
        this.axisRadius = axisRadius;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childSpecW = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST);
        int childSpecH = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST);
        int largestChild = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            child.measure(getChildMeasureSpec(childSpecW, 0, child.getLayoutParams().width),
                    getChildMeasureSpec(childSpecH, 0, child.getLayoutParams().height));
            largestChild = Math.max(largestChild, Math.max(child.getMeasuredWidth(), child.getMeasuredHeight()));
        }
        // Wanted size when not told: the arc's circle plus room for half a child beyond it; with no
        // radius set, all the room there is (or three children's worth when there is no limit).
        int reach = axisRadius > 0 ? axisRadius + largestChild / 2 : 0;
        int wanted = arc.originX == 0.5f ? 2 * reach : reach;
        setMeasuredDimension(resolveExtent(wanted, largestChild, widthMeasureSpec), resolveExtent(wanted, largestChild, heightMeasureSpec));
    }

    private static int resolveExtent(int wanted, int largestChild, int spec) {
        int size = MeasureSpec.getSize(spec);
        switch (MeasureSpec.getMode(spec)) {
            case MeasureSpec.EXACTLY:
                return size;
            case MeasureSpec.AT_MOST:
                return wanted > 0 ? Math.min(wanted, size) : size;
            default:
                return wanted > 0 ? wanted : 3 * largestChild;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        int count = 0;
        int largestChild = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            count++;
            largestChild = Math.max(largestChild, Math.max(child.getMeasuredWidth(), child.getMeasuredHeight()));
        }
        if (count == 0) return;

        float half = largestChild / 2f;
        float originX = Math.max(half, Math.min(width - half, arc.originX * width));
        float originY = Math.max(half, Math.min(height - half, arc.originY * height));
        float radius = axisRadius > 0 ? axisRadius : Math.max(0, arc.maxRadius(width - largestChild, height - largestChild));

        int index = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            double angle = Math.toRadians(angleOf(index++, count));
            int centerX = Math.round(originX + (float) (radius * Math.cos(angle)));
            int centerY = Math.round(originY + (float) (radius * Math.sin(angle)));
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            child.layout(centerX - w / 2, centerY - h / 2, centerX - w / 2 + w, centerY - h / 2 + h);
        }
    }

    private float angleOf(int index, int count) {
        if (freeAngle) {
            return arc.startAngle + arc.sweepAngle * (index + 0.5f) / count;
        }
        if (arc.isFullCircle()) {
            return arc.startAngle + arc.sweepAngle * index / count;
        }
        if (count == 1) {
            return arc.startAngle + arc.sweepAngle / 2;
        }
        return arc.startAngle + arc.sweepAngle * index / (count - 1);
    }
}
