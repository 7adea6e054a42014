/*
 * Returns File handles for three folders under the external storage root, trying to create each
 * folder, parents included, on every call before handing it back.
 */
package com.application.sparkapp.config;

import android.os.Environment;

import java.io.File;

public class FilePath {
    public static File imageOriginalPath() {
        final File filePath = new File(Environment.getExternalStorageDirectory(), "spark/Original/");
        // mkdirs gives false both when the folder already exists and when creation fails; the
        // mkdir retry's result is ignored, so the returned File need not exist.
        if (!filePath.mkdirs()) {
            filePath.mkdir();
        }
        return filePath;
    }

    public static File imageCropPath() {
        final File filePath = new File(Environment.getExternalStorageDirectory(), "spark/crop/");
        if (!filePath.mkdirs()) {
            filePath.mkdir();
        }
        return filePath;
    }

    public static File thumbnailPath() {
        final File filePath = new File(Environment.getExternalStorageDirectory(), "spark/thumbnail/");
        if (!filePath.mkdirs()) {
            filePath.mkdir();
        }
        return filePath;
    }

}
