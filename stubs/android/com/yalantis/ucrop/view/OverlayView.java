// Replaces uCrop 1.4.1's OverlayView (the served AAR's own class is left off the class path: its
// version lacks getCropViewRect() and setFreestyleCropEnabled(boolean), which the app calls).
// Written from its callers: the app's CustomOverlayView / CropPhoto2Activity and, for binary
// compatibility, uCrop 1.4.1's UCropView and UCropActivity (every member they reference is here
// with the same signature).
// The view lies over the crop image view with the same padding. Inside the padding it keeps the crop
// rectangle: the largest rectangle of the target aspect ratio (0 or less: all of the inside), centred.
// It dims everything outside that rectangle (or outside the oval in it), and draws the crop frame
// and the crop grid (its inner lines: rows x columns) when those are switched on; touches pass to
// the image below. Freestyle crop (dragging the rectangle) is not offered: 1.4.1's CropImageView
// keeps its own crop rectangle from the aspect ratio and could not follow, so
// setFreestyleCropEnabled(true) throws UnsupportedOperationException; false is the fixed rectangle.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

import com.yalantis.ucrop.R;

public class OverlayView extends View {

    private static final int DEFAULT_GRID_ROWS = 2;
    private static final int DEFAULT_GRID_COLUMNS = 2;

    private final RectF cropViewRect = new RectF();
    private final Path dimmedPath = new Path();
    private final Paint dimmedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float targetAspectRatio;
    private boolean ovalDimmedLayer;
    private boolean showCropFrame = true;
    private boolean showCropGrid = true;
    private int gridRows = DEFAULT_GRID_ROWS;
    private int gridColumns = DEFAULT_GRID_COLUMNS;

    public OverlayView(Context context) {
        this(context, null);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        dimmedPaint.setStyle(Paint.Style.FILL);
        dimmedPaint.setColor(getResources().getColor(R.color.ucrop_color_default_dimmed));
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(getResources().getColor(R.color.ucrop_color_default_crop_frame));
        framePaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.ucrop_default_crop_frame_stoke_width));
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(getResources().getColor(R.color.ucrop_color_default_crop_grid));
        gridPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.ucrop_default_crop_grid_stoke_width));
    }

    /** Reads the ucrop_UCropView attributes the overlay draws with; the defaults stay where one is absent. */
    public void processStyledAttributes(@NonNull TypedArray a) {
        ovalDimmedLayer = a.getBoolean(R.styleable.ucrop_UCropView_ucrop_oval_dimmed_layer, ovalDimmedLayer);
        dimmedPaint.setColor(a.getColor(R.styleable.ucrop_UCropView_ucrop_dimmed_color, dimmedPaint.getColor()));
        showCropFrame = a.getBoolean(R.styleable.ucrop_UCropView_ucrop_show_frame, showCropFrame);
        framePaint.setColor(a.getColor(R.styleable.ucrop_UCropView_ucrop_frame_color, framePaint.getColor()));
        framePaint.setStrokeWidth(a.getDimensionPixelSize(R.styleable.ucrop_UCropView_ucrop_frame_stroke_size,
                (int) framePaint.getStrokeWidth()));
        showCropGrid = a.getBoolean(R.styleable.ucrop_UCropView_ucrop_show_grid, showCropGrid);
        gridPaint.setColor(a.getColor(R.styleable.ucrop_UCropView_ucrop_grid_color, gridPaint.getColor()));
        gridPaint.setStrokeWidth(a.getDimensionPixelSize(R.styleable.ucrop_UCropView_ucrop_grid_stroke_size,
                (int) gridPaint.getStrokeWidth()));
        gridRows = a.getInt(R.styleable.ucrop_UCropView_ucrop_grid_row_count, gridRows);
        gridColumns = a.getInt(R.styleable.ucrop_UCropView_ucrop_grid_column_count, gridColumns);
    }

    @NonNull
    public RectF getCropViewRect() {
        return cropViewRect;
    }

    public void setTargetAspectRatio(float targetAspectRatio) {
        this.targetAspectRatio = targetAspectRatio;
        if (getWidth() > 0) {
            setupCropBounds();
            postInvalidate();
        }
    }

    public void setFreestyleCropEnabled(boolean freestyleCropEnabled) {
        if (freestyleCropEnabled) {
            throw new UnsupportedOperationException("freestyle crop is not offered with uCrop 1.4.1's CropImageView");
        }
    }

    public void setDimmedColor(int color) {
        dimmedPaint.setColor(color);
    }

    public void setOvalDimmedLayer(boolean ovalDimmedLayer) {
        this.ovalDimmedLayer = ovalDimmedLayer;
    }

    public void setShowCropFrame(boolean show) {
        this.showCropFrame = show;
    }

    public void setCropFrameColor(int color) {
        framePaint.setColor(color);
    }

    public void setCropFrameStrokeWidth(int width) {
        framePaint.setStrokeWidth(width);
    }

    public void setShowCropGrid(boolean show) {
        this.showCropGrid = show;
    }

    public void setCropGridRowCount(int rows) {
        this.gridRows = rows;
    }

    public void setCropGridColumnCount(int columns) {
        this.gridColumns = columns;
    }

    public void setCropGridColor(int color) {
        gridPaint.setColor(color);
    }

    public void setCropGridStrokeWidth(int width) {
        gridPaint.setStrokeWidth(width);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            setupCropBounds();
        }
    }

    private void setupCropBounds() {
        float l = getPaddingLeft();
        float t = getPaddingTop();
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (targetAspectRatio <= 0 || w <= 0 || h <= 0) {
            cropViewRect.set(l, t, l + Math.max(w, 0), t + Math.max(h, 0));
        } else if (w / targetAspectRatio <= h) {
            float rectH = w / targetAspectRatio;
            cropViewRect.set(l, t + (h - rectH) / 2, l + w, t + (h + rectH) / 2);
        } else {
            float rectW = h * targetAspectRatio;
            cropViewRect.set(l + (w - rectW) / 2, t, l + (w + rectW) / 2, t + h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawDimmedLayer(canvas);
        drawCropGrid(canvas);
    }

    /** Everything outside the crop rectangle (or its oval) in the dimmed colour. */
    private void drawDimmedLayer(@NonNull Canvas canvas) {
        dimmedPath.reset();
        dimmedPath.setFillType(Path.FillType.EVEN_ODD);
        dimmedPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (ovalDimmedLayer) {
            dimmedPath.addOval(cropViewRect, Path.Direction.CW);
        } else {
            dimmedPath.addRect(cropViewRect, Path.Direction.CW);
        }
        canvas.drawPath(dimmedPath, dimmedPaint);
    }

    /** The grid lines inside the crop rectangle and its frame, each when switched on. */
    protected void drawCropGrid(@NonNull Canvas canvas) {
        if (showCropGrid) {
            for (int i = 1; i <= gridRows; i++) {
                float y = cropViewRect.top + cropViewRect.height() * i / (gridRows + 1);
                canvas.drawLine(cropViewRect.left, y, cropViewRect.right, y, gridPaint);
            }
            for (int i = 1; i <= gridColumns; i++) {
                float x = cropViewRect.left + cropViewRect.width() * i / (gridColumns + 1);
                canvas.drawLine(x, cropViewRect.top, x, cropViewRect.bottom, gridPaint);
            }
        }
        if (showCropFrame) {
            canvas.drawRect(cropViewRect, framePaint);
        }
    }
}
