package com.application.sparkapp.camera;

import android.app.Activity;
import android.hardware.Camera;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.IOException;
import java.util.List;

/**
 * Live preview of one camera (android.hardware.Camera) on a SurfaceView.
 * <p>
 * The camera is opened when the preview is made, so whoever held it must have released it first
 * (stop). Once the surface is there and sized, the preview size closest in shape to the parent
 * view and the largest picture size of the same shape are chosen, the preview is turned to the
 * screen, the view is sized to the preview's shape by the LayoutMode, and the preview starts; then
 * the PreviewReadyCallback is told. Pictures come out as the sensor gives them, not turned: the
 * caller turns them.
 */
public class CameraPreviewOrg extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = "CameraPreview";
    /**
     * Shapes closer than this (in width:height) count as the same.
     */
    private static final float ASPECT_TOLERANCE = 0.01f;

    /**
     * How the preview's shape is fitted into the parent: FitToParent shows the whole preview
     * inside the parent, leaving bars where the shapes differ; NoBlank fills the parent, cutting
     * off what overflows.
     */
    public enum LayoutMode {
        FitToParent, NoBlank
    }

    public interface PreviewReadyCallback {
        void onPreviewReady();
    }

    private Activity activity;
    private int cameraId;
    private LayoutMode layoutMode;
    private Camera camera;
    private PreviewReadyCallback previewReadyCallback;
    private boolean previewing;

    public CameraPreviewOrg(Activity activity, int cameraId, LayoutMode mode) {
        super(activity);
        this.activity = activity;
        this.cameraId = cameraId;
        this.layoutMode = mode;
        camera = Camera.open(cameraId);
        getHolder().addCallback(this);
    }

    public Camera getCamera() {
        return camera;
    }

    public void setOnPreviewReady(PreviewReadyCallback callback) {
        previewReadyCallback = callback;
    }

    /**
     * Stops the preview and releases the camera. Calling it again does nothing.
     */
    public void stop() {
        if (camera != null) {
            camera.stopPreview();
            previewing = false;
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The surface comes back after the screen was left, when surfaceDestroyed released the
        // camera.
        if (camera == null) {
            camera = Camera.open(cameraId);
        }
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            Log.e(TAG, "surfaceCreated: setPreviewDisplay", e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (camera == null) {
            return;
        }
        if (previewing) {
            camera.stopPreview();
            previewing = false;
        }

        // The room the preview is fitted into: the parent's, else the surface's own.
        int availableWidth = width;
        int availableHeight = height;
        if (getParent() instanceof View && ((View) getParent()).getWidth() > 0) {
            availableWidth = ((View) getParent()).getWidth();
            availableHeight = ((View) getParent()).getHeight();
        }

        int orientation = getDisplayOrientation();
        boolean turned = orientation == 90 || orientation == 270;
        camera.setDisplayOrientation(orientation);

        Camera.Parameters parameters = camera.getParameters();
        // Camera sizes are given landscape; on a turned preview their width runs down the screen.
        float wanted = turned ? (float) availableHeight / availableWidth : (float) availableWidth / availableHeight;
        Camera.Size previewSize = closestSize(parameters.getSupportedPreviewSizes(), wanted);
        parameters.setPreviewSize(previewSize.width, previewSize.height);
        Camera.Size pictureSize = closestSize(parameters.getSupportedPictureSizes(),
                (float) previewSize.width / previewSize.height);
        parameters.setPictureSize(pictureSize.width, pictureSize.height);
        camera.setParameters(parameters);

        int previewWidth = turned ? previewSize.height : previewSize.width;
        int previewHeight = turned ? previewSize.width : previewSize.height;
        sizeToPreview(previewWidth, previewHeight, availableWidth, availableHeight);

        camera.startPreview();
        previewing = true;
        if (previewReadyCallback != null) {
            previewReadyCallback.onPreviewReady();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        stop();
    }

    /**
     * The size whose width:height is nearest wanted, the largest of those equally near.
     */
    private static Camera.Size closestSize(List<Camera.Size> sizes, float wanted) {
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            float diff = Math.abs((float) size.width / size.height - wanted);
            if (best == null || diff < bestDiff - ASPECT_TOLERANCE) {
                best = size;
                bestDiff = diff;
            } else if (diff <= bestDiff + ASPECT_TOLERANCE && size.width * size.height > best.width * best.height) {
                best = size;
                bestDiff = Math.min(diff, bestDiff);
            }
        }
        return best;
    }

    /**
     * The turn that shows the camera's picture upright on the screen as it is held now.
     */
    private int getDisplayOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = 0;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front camera's preview is mirrored.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    /**
     * Sizes this view to the preview's shape, scaled to fit inside (FitToParent) or to cover
     * (NoBlank) the available room, and centres it there.
     */
    private void sizeToPreview(int previewWidth, int previewHeight, int availableWidth, int availableHeight) {
        float widthScale = (float) availableWidth / previewWidth;
        float heightScale = (float) availableHeight / previewHeight;
        float scale = layoutMode == LayoutMode.FitToParent
                ? Math.min(widthScale, heightScale) : Math.max(widthScale, heightScale);
        int width = Math.round(previewWidth * scale);
        int height = Math.round(previewHeight * scale);

        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null && (params.width != width || params.height != height)) {
            params.width = width;
            params.height = height;
            if (params instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) params).gravity = Gravity.CENTER;
            }
            setLayoutParams(params);
        }
    }
}
