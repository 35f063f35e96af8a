// Stand-in for Paginate (com.paginate): RecyclerPaginate, the RecyclerView paging trigger and loading row.
package com.paginate.recycler;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.paginate.Paginate;

/**
 * Wraps the list's adapter to append a loading row, and calls onLoadMore when the last visible
 * item is within the threshold of the end, nothing is loading and not everything is loaded. The
 * loading row shows while more data is expected: from build (unless all is loaded) and from each
 * onLoadMore, until setHasMoreDataToLoad(false) or forceHideLoadingRow().
 */
public final class RecyclerPaginate extends Paginate {

    private final RecyclerView recyclerView;
    private final Callbacks callbacks;
    private final int loadingTriggerThreshold;
    private final boolean addLoadingListItem;
    private final WrapperAdapter wrapperAdapter;
    private final RecyclerView.Adapter<?> userAdapter;
    private GridLayoutManager.SpanSizeLookup userSpanSizeLookup;
    private boolean loadWhenAdapterNotified = true;
    private boolean hasMoreDataToLoad;

    private final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            checkEndOffset();
        }
    };

    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            wrapperAdapter.notifyDataSetChanged();
            onAdapterDataChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            wrapperAdapter.notifyItemRangeChanged(positionStart, itemCount);
            onAdapterDataChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            wrapperAdapter.notifyItemRangeChanged(positionStart, itemCount, payload);
            onAdapterDataChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            wrapperAdapter.notifyItemRangeInserted(positionStart, itemCount);
            onAdapterDataChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            wrapperAdapter.notifyItemRangeRemoved(positionStart, itemCount);
            onAdapterDataChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            for (int i = 0; i < itemCount; i++) {
                wrapperAdapter.notifyItemMoved(fromPosition + i, toPosition + i);
            }
            onAdapterDataChanged();
        }
    };

    RecyclerPaginate(RecyclerView recyclerView, Callbacks callbacks, int loadingTriggerThreshold,
                     boolean addLoadingListItem, boolean triggerLoadDataOnInitialization) {
        this.recyclerView = recyclerView;
        this.callbacks = callbacks;
        this.loadingTriggerThreshold = loadingTriggerThreshold;
        this.addLoadingListItem = addLoadingListItem;
        this.hasMoreDataToLoad = !callbacks.hasLoadedAllItems();

        userAdapter = recyclerView.getAdapter();
        if (userAdapter == null) {
            throw new IllegalStateException("The RecyclerView needs an adapter before Paginate is built.");
        }
        wrapperAdapter = new WrapperAdapter(userAdapter);
        userAdapter.registerAdapterDataObserver(dataObserver);
        recyclerView.setAdapter(wrapperAdapter);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // The loading row spans the whole grid width; other rows keep their own span sizes.
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            userSpanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return wrapperAdapter.isLoadingRow(position)
                            ? gridLayoutManager.getSpanCount() : userSpanSizeLookup.getSpanSize(position);
                }
            });
        }

        recyclerView.addOnScrollListener(onScrollListener);
        updateLoadingRow();
        if (triggerLoadDataOnInitialization) {
            checkEndOffset();
        }
    }

    /** Whether changes notified by the list's own adapter also check for the next load. */
    public void setLoadWhenAdapterNotified(boolean loadWhenAdapterNotified) {
        this.loadWhenAdapterNotified = loadWhenAdapterNotified;
    }

    @Override
    public void setHasMoreDataToLoad(boolean hasMoreDataToLoad) {
        this.hasMoreDataToLoad = hasMoreDataToLoad;
        updateLoadingRow();
    }

    /** Hides the loading row now, e.g. after a failed load; the next onLoadMore shows it again. */
    public void forceHideLoadingRow() {
        hasMoreDataToLoad = false;
        updateLoadingRow();
    }

    @Override
    public void unbind() {
        recyclerView.removeOnScrollListener(onScrollListener);
        userAdapter.unregisterAdapterDataObserver(dataObserver);
        if (recyclerView.getAdapter() == wrapperAdapter) {
            recyclerView.setAdapter(userAdapter);
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (userSpanSizeLookup != null && layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(userSpanSizeLookup);
        }
    }

    private void onAdapterDataChanged() {
        if (callbacks.hasLoadedAllItems()) {
            hasMoreDataToLoad = false;
        }
        updateLoadingRow();
        if (loadWhenAdapterNotified) {
            checkEndOffset();
        }
    }

    void checkEndOffset() {
        int visibleItemCount = recyclerView.getChildCount();
        int totalItemCount = recyclerView.getLayoutManager() == null ? 0 : recyclerView.getLayoutManager().getItemCount();
        int firstVisibleItemPosition = findFirstVisibleItemPosition();
        boolean nearEnd = totalItemCount == 0
                || totalItemCount - visibleItemCount <= firstVisibleItemPosition + loadingTriggerThreshold;
        if (!nearEnd || callbacks.isLoading()) {
            return;
        }
        if (callbacks.hasLoadedAllItems()) {
            hasMoreDataToLoad = false;
            updateLoadingRow();
            return;
        }
        hasMoreDataToLoad = true;
        updateLoadingRow();
        callbacks.onLoadMore();
    }

    private int findFirstVisibleItemPosition() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            // This stub takes the smallest first-visible position over all spans, where Paginate
            // reads only the first span's entry.
            int[] positions = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null);
            int first = positions.length > 0 ? positions[0] : 0;
            for (int position : positions) {
                first = Math.min(first, position);
            }
            return first;
        }
        // Any other layout manager counts as first position 0 in this stub, where Paginate throws
        // an IllegalStateException because it needs a LinearLayoutManager or a
        // StaggeredGridLayoutManager.
        return 0;
    }

    private void updateLoadingRow() {
        final boolean show = addLoadingListItem && hasMoreDataToLoad;
        if (recyclerView.isComputingLayout()) {
            // Adapter changes are not allowed during layout or scroll callbacks.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    wrapperAdapter.displayLoadingRow(addLoadingListItem && hasMoreDataToLoad);
                }
            });
        } else {
            wrapperAdapter.displayLoadingRow(show);
        }
    }

    /**
     * Unlike Paginate's builder, this one has no setter for a LoadingListItemCreator or a
     * LoadingListItemSpanSizeLookup, so the loading row is always the spinner built in
     * WrapperAdapter and spans the full grid width.
     */
    public static class Builder {

        private final RecyclerView recyclerView;
        private final Callbacks callbacks;
        private int loadingTriggerThreshold = 5;
        private boolean addLoadingListItem = true;
        private boolean triggerLoadDataOnInitialization = true;

        public Builder(RecyclerView recyclerView, Callbacks callbacks) {
            this.recyclerView = recyclerView;
            this.callbacks = callbacks;
        }

        /** How many items before the end the next load is asked for. */
        public Builder setLoadingTriggerThreshold(int threshold) {
            this.loadingTriggerThreshold = threshold;
            return this;
        }

        public Builder addLoadingListItem(boolean addLoadingListItem) {
            this.addLoadingListItem = addLoadingListItem;
            return this;
        }

        /** Whether build() itself checks for a first load. */
        public Builder setTriggerLoadDataOnInitialization(boolean trigger) {
            this.triggerLoadDataOnInitialization = trigger;
            return this;
        }

        public Paginate build() {
            return new RecyclerPaginate(recyclerView, callbacks, loadingTriggerThreshold, addLoadingListItem,
                    triggerLoadDataOnInitialization);
        }
    }

    /** The list's adapter plus an optional loading row (a centred progress spinner) at the end. */
    private static final class WrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int ITEM_VIEW_TYPE_LOADING = Integer.MAX_VALUE - 50;

        @SuppressWarnings("rawtypes")
        private final RecyclerView.Adapter wrapped;
        private boolean displayLoadingRow;

        WrapperAdapter(RecyclerView.Adapter<?> wrapped) {
            this.wrapped = wrapped;
            setHasStableIds(wrapped.hasStableIds());
        }

        void displayLoadingRow(boolean display) {
            if (displayLoadingRow == display) {
                return;
            }
            displayLoadingRow = display;
            int position = wrapped.getItemCount();
            if (display) {
                notifyItemInserted(position);
            } else {
                notifyItemRemoved(position);
            }
        }

        boolean isLoadingRow(int position) {
            return displayLoadingRow && position == wrapped.getItemCount();
        }

        @Override
        public int getItemCount() {
            return wrapped.getItemCount() + (displayLoadingRow ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            return isLoadingRow(position) ? ITEM_VIEW_TYPE_LOADING : wrapped.getItemViewType(position);
        }

        @Override
        public long getItemId(int position) {
            return isLoadingRow(position) ? RecyclerView.NO_ID : wrapped.getItemId(position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == ITEM_VIEW_TYPE_LOADING) {
                FrameLayout frame = new FrameLayout(parent.getContext());
                frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                ProgressBar progressBar = new ProgressBar(parent.getContext());
                frame.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                return new RecyclerView.ViewHolder(frame) {
                };
            }
            return wrapped.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (!isLoadingRow(position)) {
                wrapped.onBindViewHolder(holder, position);
            }
        }
    }
}
