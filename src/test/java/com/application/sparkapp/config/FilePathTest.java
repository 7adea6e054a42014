package com.application.sparkapp.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FilePathTest {
    @Test
    public void photoFoldersLieUnderExternalStorageSpark() {
        File spark = new File(Environment.getExternalStorageDirectory(), "spark");
        assertEquals(new File(spark, "Original"), FilePath.imageOriginalPath());
        assertEquals(new File(spark, "crop"), FilePath.imageCropPath());
        assertTrue(FilePath.thumbnailPath().isDirectory());
    }
}
