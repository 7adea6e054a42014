package com.application.sparkapp.listener;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page of a grid once it is scrolled to within a few rows of its end.
 * <p>
 * Page numbering: pages count from 0, and page 0 is the page the grid already shows when this
 * listener is added (the caller loads it itself). The first onLoadMore passes page 1, the next
 * page 2, and so on.
 * <p>
 * After onLoadMore it waits until the grid has grown before asking again, so each page is asked
 * for once; a page that adds no items (the end, or a failed request) ends the asking.
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    /**
     * How many rows may still be below the last visible one when the next page is asked for.
     */
    private static final int VISIBLE_THRESHOLD_ROWS = 5;

    private GridLayoutManager layoutManager;
    private int visibleThreshold;
    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    /**
     * True while a page is awaited; the grid shows none yet when the listener is added.
     */
    private boolean loading = true;

    public EndlessRecyclerViewScrollListener(GridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        // The threshold counts items, a row holding spanCount of them.
        visibleThreshold = VISIBLE_THRESHOLD_ROWS * layoutManager.getSpanCount();
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

        // The awaited page has arrived once the grid has grown.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }

        if (!loading && lastVisibleItemPosition + visibleThreshold >= totalItemCount) {
            currentPage++;
            loading = true;
            onLoadMore(currentPage, totalItemCount);
        }
    }

    /**
     * @param page            the page to load, 1 for the first page after the one shown
     * @param totalItemsCount the number of items the grid holds now
     */
    public abstract void onLoadMore(int page, int totalItemsCount);
}
