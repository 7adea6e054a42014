// Stand-in for the ArcLayout library's arc (no registry here serves the library). An arc names its
// origin inside the layout and the angles it spans; angles are in degrees, clockwise on the screen
// from "right" (0 = right, 90 = down, 180 = left, 270 = up).
package com.ogaclejapan.arclayout;

public enum Arc {

    /** A full circle around the middle of the layout. */
    CENTER(0.5f, 0.5f, 0, 360),
    /** A quarter circle around the bottom-right corner, from left to up. */
    BOTTOM_RIGHT(1f, 1f, 180, 90);

    /** The origin as a fraction of the layout's width and height. */
    final float originX;
    final float originY;
    final float startAngle;
    final float sweepAngle;

    Arc(float originX, float originY, float startAngle, float sweepAngle) {
        this.originX = originX;
        this.originY = originY;
        this.startAngle = startAngle;
        this.sweepAngle = sweepAngle;
    }

    boolean isFullCircle() {
        return sweepAngle >= 360;
    }

    /** The largest radius whose circle stays inside a w x h layout around this origin. */
    float maxRadius(int w, int h) {
        float rx = Math.min(originX, 1 - originX) > 0 ? Math.min(originX, 1 - originX) * w : w;
        float ry = Math.min(originY, 1 - originY) > 0 ? Math.min(originY, 1 - originY) * h : h;
        return Math.min(rx, ry);
    }
}
