package com.application.sparkapp.camera;

import android.app.Activity;

/**
 * The camera preview CameraActivity shows: the same preview as CameraPreviewOrg (which
 * Camera2Activity shows), with its LayoutMode and PreviewReadyCallback.
 */
public class CameraPreview extends CameraPreviewOrg {

    public CameraPreview(Activity activity, int cameraId, LayoutMode mode) {
        super(activity, cameraId, mode);
    }
}
