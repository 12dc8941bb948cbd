package com.taldebex.Utility;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore once the user has scrolled the grid down to its last item, and again each time
 * the grid has grown and is scrolled to its new end.
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    private final GridLayoutManager layoutManager;
    private int currentPage = 0;
    private int loadedItemsCount = -1;

    public EndlessRecyclerViewScrollListener(GridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int totalItemsCount = layoutManager.getItemCount();
        if (dy > 0 && totalItemsCount != loadedItemsCount
                && layoutManager.findLastVisibleItemPosition() == totalItemsCount - 1) {
            loadedItemsCount = totalItemsCount;
            currentPage++;
            onLoadMore(currentPage, totalItemsCount);
        }
    }

    public abstract void onLoadMore(int page, int totalItemsCount);
}
