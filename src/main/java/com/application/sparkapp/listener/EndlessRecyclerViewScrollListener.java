package com.application.sparkapp.listener;

import android.support.v7.widget.GridLayoutManager;

/**
 * EndlessRecyclerOnScrollLinearLayoutListener for a grid: the same page numbering (the first
 * onLoadMore passes page 1), with the threshold of five rows counted in items.
 */
public abstract class EndlessRecyclerViewScrollListener extends EndlessRecyclerOnScrollLinearLayoutListener {

    private static final int VISIBLE_THRESHOLD_ROWS = 5;

    public EndlessRecyclerViewScrollListener(GridLayoutManager layoutManager) {
        super(layoutManager, VISIBLE_THRESHOLD_ROWS * layoutManager.getSpanCount());
    }
}
