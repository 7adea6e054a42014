package com.application.sparkapp.adapter;

import android.content.Context;

/**
 * A line between the rows of a list, drawn with the theme's list divider. orientation is the
 * list's, as LinearLayoutManager names it (1 = VERTICAL: a line under each row).
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
