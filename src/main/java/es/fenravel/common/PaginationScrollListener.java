package es.fenravel.common;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll listener that requests the next page when the end of the list is reached
 */

public abstract class PaginationScrollListener extends RecyclerView.OnScrollListener {
    private LinearLayoutManager layoutManager;

    public PaginationScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // This fires on every scroll event near the end, so isLoading() must return true as soon
        // as loadMoreItems starts.
        if (isLoading() || isLastPage()) return;

        int numVisibleItems = layoutManager.getChildCount();
        int numTotalItems = layoutManager.getItemCount();
        int numPastVisibleItems = layoutManager.findFirstVisibleItemPosition();
        // For example, 5 visible items starting at index 15 of 20 gives 20 >= 20, so a load
        // starts. An empty list reports -1 and never loads.
        if ((numVisibleItems + numPastVisibleItems) >= numTotalItems && numPastVisibleItems >= 0) {
            loadMoreItems();
        }
    }

    protected abstract void loadMoreItems(); //called when the next page should be loaded
    public abstract boolean isLoading();
    public abstract boolean isLastPage();
}
