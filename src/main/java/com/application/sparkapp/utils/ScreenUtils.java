/*
 * Reads the default display's metrics once, in the constructor, and the getters return those
 * stored pixel sizes.
 */
package com.application.sparkapp.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * The size of the screen in pixels, as it is turned now.
 */
public class ScreenUtils {

    private DisplayMetrics displayMetrics;

    public ScreenUtils(Context context) {
        // An instance made before the screen turns keeps the old width and height.
        displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
    }

    public int getScreenWidth() {
        return displayMetrics.widthPixels;
    }

    public int getScreenHeight() {
        return displayMetrics.heightPixels;
    }
}
