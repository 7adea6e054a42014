// Stand-in for the Tooltip library (no registry here serves it). Tooltip.make(context, builder)
// makes a tooltip for the builder's anchor; show() puts it, after showDelay ms, on a layer added on
// top of the activity's content (android.R.id.content): a TextView in the style withStyleId names
// (built with new TextView(context, null, 0, styleId); the style holds android: attributes such as
// textColor, background, padding, textSize), at most maxWidth px wide, above the anchor (Gravity.TOP)
// and centred on it, with a small arrow pointing at it when withArrow(true). A tooltip with the same
// id already shown in that activity is replaced. Closing (ClosePolicy.TOUCH_ANYWHERE_NO_CONSUME):
// the first touch anywhere once activateDelay ms have passed closes it, and the touch still reaches
// the view under it; a close timeout above 0 ms closes it after that time. No overlay is drawn.
package it.sephiroth.android.library.tooltip;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Tooltip {

    public enum Gravity {
        /** Above the anchor. */
        TOP
    }

    public enum ClosePolicy {
        /** Any touch closes the tooltip and still goes on to the view it lands on. */
        TOUCH_ANYWHERE_NO_CONSUME
    }

    public static TooltipView make(Context context, Builder builder) {
        if (!builder.built) {
            throw new IllegalStateException("Builder.build() has not been called");
        }
        return new TooltipView(context, builder);
    }

    public static class Builder {
        private final int id;
        private View anchor;
        private long activateDelay;
        private long showDelay;
        private CharSequence text;
        private int maxWidth;
        private boolean arrow;
        private int styleId;
        private long closeTimeout;
        private boolean built;

        public Builder(int id) {
            this.id = id;
        }

        public Builder anchor(View view, Gravity gravity) {
            // Gravity.TOP is the only placement there is.
            this.anchor = view;
            return this;
        }

        public Builder activateDelay(long ms) {
            this.activateDelay = ms;
            return this;
        }

        public Builder showDelay(long ms) {
            this.showDelay = ms;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder maxWidth(int px) {
            this.maxWidth = px;
            return this;
        }

        public Builder withArrow(boolean arrow) {
            this.arrow = arrow;
            return this;
        }

        public Builder withOverlay(boolean overlay) {
            // No overlay is drawn in any case.
            return this;
        }

        public Builder withStyleId(int styleId) {
            this.styleId = styleId;
            return this;
        }

        public Builder closePolicy(ClosePolicy policy, long timeoutMs) {
            // TOUCH_ANYWHERE_NO_CONSUME is the only policy there is.
            this.closeTimeout = timeoutMs;
            return this;
        }

        public Builder build() {
            if (anchor == null) {
                throw new IllegalStateException("no anchor");
            }
            built = true;
            return this;
        }
    }

    public static final class TooltipView {
        private final Context context;
        private final Builder builder;
        private Layer layer;

        private TooltipView(Context context, Builder builder) {
            this.context = context;
            this.builder = builder;
        }

        public void show() {
            builder.anchor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    attach();
                }
            }, builder.showDelay);
        }

        private void attach() {
            Activity activity = activityOf(context);
            if (activity == null || activity.isFinishing() || builder.anchor.getWindowToken() == null) {
                return;
            }
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            String tag = "tooltip:" + builder.id;
            View shown = content.findViewWithTag(tag);
            if (shown != null) {
                content.removeView(shown);
            }
            layer = new Layer(activity, builder);
            layer.setTag(tag);
            content.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (builder.closeTimeout > 0) {
                layer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        layer.close();
                    }
                }, builder.closeTimeout);
            }
        }

        private static Activity activityOf(Context context) {
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    return (Activity) context;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
            return null;
        }
    }

    /** The full-size layer holding the bubble; it watches touches without taking them. */
    private static final class Layer extends FrameLayout {
        private final Builder builder;
        private final LinearLayout bubble;
        private final Arrow arrow;
        private final long shownAt = SystemClock.uptimeMillis();

        Layer(Context context, Builder builder) {
            super(context);
            this.builder = builder;
            bubble = new LinearLayout(context);
            bubble.setOrientation(LinearLayout.VERTICAL);
            TextView text = new TextView(context, null, 0, builder.styleId);
            text.setText(builder.text);
            if (builder.maxWidth > 0) {
                text.setMaxWidth(builder.maxWidth);
            }
            bubble.addView(text, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            if (builder.arrow) {
                float density = getResources().getDisplayMetrics().density;
                arrow = new Arrow(context, colorOf(text.getBackground(), text.getCurrentTextColor()));
                bubble.addView(arrow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        Math.round(8 * density)));
            } else {
                arrow = null;
            }
            addView(bubble, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }

        private static int colorOf(Drawable background, int fallback) {
            if (background instanceof ColorDrawable) {
                return ((ColorDrawable) background).getColor();
            }
            if (background instanceof GradientDrawable && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    && ((GradientDrawable) background).getColor() != null) {
                return ((GradientDrawable) background).getColor().getDefaultColor();
            }
            return fallback == Color.WHITE ? Color.DKGRAY : fallback;
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            int[] anchorAt = new int[2];
            int[] layerAt = new int[2];
            builder.anchor.getLocationInWindow(anchorAt);
            getLocationInWindow(layerAt);
            int anchorCenterX = anchorAt[0] - layerAt[0] + builder.anchor.getWidth() / 2;
            int anchorTop = anchorAt[1] - layerAt[1];
            int w = bubble.getMeasuredWidth();
            int h = bubble.getMeasuredHeight();
            // Gravity.TOP: above the anchor, centred on it, kept inside the layer.
            int x = Math.max(0, Math.min(anchorCenterX - w / 2, getWidth() - w));
            int y = Math.max(0, anchorTop - h);
            bubble.layout(x, y, x + w, y + h);
            if (arrow != null) {
                arrow.tipX = anchorCenterX - x;
                arrow.invalidate();
            }
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN
                    && SystemClock.uptimeMillis() - shownAt >= builder.activateDelay) {
                close();
            }
            // Never taken: the touch goes on to the views under the layer.
            return false;
        }

        void close() {
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }
        }
    }

    /** A small triangle under the text, its tip at tipX, pointing down at the anchor. */
    private static final class Arrow extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        int tipX;

        Arrow(Context context, int color) {
            super(context);
            paint.setColor(color);
            paint.setStyle(Paint.Style.FILL);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int h = getHeight();
            int x = Math.max(h, Math.min(tipX, getWidth() - h));
            path.reset();
            path.moveTo(x - h, 0);
            path.lineTo(x + h, 0);
            path.lineTo(x, h);
            path.close();
            canvas.drawPath(path, paint);
        }
    }
}
