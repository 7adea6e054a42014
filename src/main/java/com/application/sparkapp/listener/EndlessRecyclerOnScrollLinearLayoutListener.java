package com.application.sparkapp.listener;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page of a list once it is scrolled to within a few rows of its end.
 * <p>
 * Page numbering: pages count from 0, and page 0 is the page the list already shows when this
 * listener is added (the caller loads it itself). The first onLoadMore passes page 1, the next
 * page 2, and so on, one up each time. A caller whose server counts pages from 1 therefore asks
 * for page + 1.
 * <p>
 * After onLoadMore it waits until the list has grown before asking again, so each page is asked
 * for once and in order; a page that adds no rows (the end of the list, or a failed request) ends
 * the asking.
 */
public abstract class EndlessRecyclerOnScrollLinearLayoutListener extends RecyclerView.OnScrollListener {

    /**
     * How many rows may still be below the last visible one when the next page is asked for.
     */
    private static final int VISIBLE_THRESHOLD = 5;

    private LinearLayoutManager layoutManager;
    private int visibleThreshold;
    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    /**
     * True while a page is awaited; the list shows none yet when the listener is added.
     */
    private boolean loading = true;

    public EndlessRecyclerOnScrollLinearLayoutListener(LinearLayoutManager layoutManager) {
        this(layoutManager, VISIBLE_THRESHOLD);
    }

    /**
     * @param visibleThreshold how many items may still be below the last visible one
     */
    protected EndlessRecyclerOnScrollLinearLayoutListener(LinearLayoutManager layoutManager, int visibleThreshold) {
        this.layoutManager = layoutManager;
        this.visibleThreshold = visibleThreshold;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

        // The awaited page has arrived once the list has grown.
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
     * @param totalItemsCount the number of rows the list holds now
     */
    public abstract void onLoadMore(int page, int totalItemsCount);
}
