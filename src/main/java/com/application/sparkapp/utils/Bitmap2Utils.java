package com.application.sparkapp.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes camera shots and their thumbnails as JPEG files.
 */
public class Bitmap2Utils {

    private static final String TAG = "Bitmap2Utils";
    private static final int PHOTO_QUALITY = 100;
    private static final int THUMBNAIL_QUALITY = 85;

    /**
     * Writes bitmap turned clockwise by angle degrees (0 writes it as it is) into file, filter
     * smoothing the turned pixels. The caller's bitmap is left for the caller to recycle.
     *
     * @return file, or null when it could not be written
     */
    public static File writeImageToFile(Bitmap bitmap, int angle, boolean filter, File file) {
        if (bitmap == null) {
            return null;
        }
        Bitmap rotated = bitmap;
        if (angle % 360 != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(angle);
            rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, filter);
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                rotated.compress(Bitmap.CompressFormat.JPEG, PHOTO_QUALITY, out);
                out.flush();
            } finally {
                out.close();
            }
            return file;
        } catch (IOException e) {
            Log.e(TAG, "writeImageToFile: " + file, e);
            return null;
        } finally {
            if (rotated != bitmap) {
                rotated.recycle();
            }
        }
    }

    /**
     * Writes a size x size thumbnail of the image at path, cut from its centre, into thumbFile.
     * The image is decoded at the smallest power-of-two reduction that still covers size.
     *
     * @return thumbFile, which exists only when the thumbnail was written
     */
    public static File getThumbnail(String path, File thumbFile, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= size && options.outHeight / (sampleSize * 2) >= size) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            Log.e(TAG, "getThumbnail: cannot decode " + path);
            return thumbFile;
        }
        Bitmap thumbnail = ThumbnailUtils.extractThumbnail(bitmap, size, size);
        try {
            FileOutputStream out = new FileOutputStream(thumbFile);
            try {
                thumbnail.compress(Bitmap.CompressFormat.JPEG, THUMBNAIL_QUALITY, out);
                out.flush();
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "getThumbnail: " + thumbFile, e);
            thumbFile.delete();
        } finally {
            if (thumbnail != bitmap) {
                thumbnail.recycle();
            }
            bitmap.recycle();
        }
        return thumbFile;
    }
}
