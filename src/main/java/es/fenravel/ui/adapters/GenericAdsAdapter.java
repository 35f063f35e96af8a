/*
 * Merges a list of data items with ad rows placed at fixed intervals, for a RecyclerView whose
 * rows all use GenericAdsHolder. Data arrives through setDataItems, addDataItems and
 * clearDataItems, and placements through setScreenAdsList. These paths call rebuildList, which
 * regenerates the flat items list of DataAdEntity wrappers and notifies the whole adapter.
 * dataItems holds only data, while items holds the displayed rows, so RecyclerView positions index
 * items. Binding either fills a holder through the subclass's accessors or turns it into an ad
 * slot.
 */
package es.fenravel.ui.adapters;

import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.bumptech.glide.Glide;

import es.fenravel.common.PositionClickListener;
import es.fenravel.entities.DataAdEntity;
import es.fenravel.entities.placements.Placement;
import es.fenravel.entities.screens.ScreenAds;
import es.fenravel.utils.ImageHelper;
import es.fenravel.utils.UiUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class GenericAdsAdapter<DataItem, Holder extends GenericAdsHolder> extends AdsAdapter<Holder> {

    /**
     * Source data only; items is derived from this list and screenAdsList, and must be rebuilt
     * after any change.
     */
    private final ArrayList<DataItem> dataItems = new ArrayList<>();
    /**
     * Holds only placements with status 1, sorted by interval inside rebuildList.
     */
    private final ArrayList<Pair<Placement, ScreenAds>> screenAdsList = new ArrayList<>();
    private final ArrayList<DataAdEntity<DataItem>> items = new ArrayList<>();

    private PositionClickListener clickListener;

    /**
     * When true, every lock overlay is hidden whatever isDataItemLocked says; the change shows on
     * the next bind.
     */
    private boolean isSubscriptionAvailable;

    public void setClickListener(PositionClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setSubscription(boolean subscriptionAvailable) {
        this.isSubscriptionAvailable = subscriptionAvailable;
    }

    public void setDataItems(List<DataItem> dataItems) {
        this.dataItems.clear();
        this.dataItems.addAll(dataItems);
        rebuildList();
    }

    public void addDataItems(List<DataItem> dataItems) {
        this.dataItems.addAll(dataItems);
        rebuildList();
    }

    public void clearDataItems() {
        this.dataItems.clear();
        rebuildList();
    }

    /**
     * Returns a copy, so callers cannot change the source list without a rebuild.
     */
    public ArrayList<DataItem> getDataItems() {
        return new ArrayList<>(this.dataItems);
    }

    /**
     * Removes ad rows in place instead of rebuilding, and notifies only if at least one row was
     * removed. Clearing screenAdsList stops later rebuilds from adding them back.
     */
    public void removeScreenAds() {
        if (screenAdsList.size() > 0) {
            screenAdsList.clear();
        }
        final int itemsSize = this.items.size();
        if (itemsSize > 0) {
            final List<DataAdEntity<DataItem>> itemsToRemove = new ArrayList<>();
            for (int i = 0; i < itemsSize; i++) {
                final DataAdEntity<DataItem> item = this.items.get(i);
                if (item.getType() == DataAdEntity.EntityType.Ad) {
                    itemsToRemove.add(item);
                }
            }
            if (itemsToRemove.size() > 0) {
                this.items.removeAll(itemsToRemove);
                notifyDataSetChanged();
            }
        }
    }

    public void setScreenAdsList(List<Pair<Placement, ScreenAds>> newScreenAdsList) {
        // Nothing to do when there were and still are no placements and items has the same size as
        // dataItems, meaning no ad rows are shown.
        if (screenAdsList.size() == 0 && (newScreenAdsList == null || newScreenAdsList.size() == 0) &&
                this.dataItems.size() == this.items.size()) {
            return;
        } else if (newScreenAdsList != null && newScreenAdsList.size() == 1 && screenAdsList.size() == 1 &&
                newScreenAdsList.get(0).first.getStatus() == screenAdsList.get(0).first.getStatus() &&
                newScreenAdsList.get(0).first.getEvery() == screenAdsList.get(0).first.getEvery() &&
                newScreenAdsList.get(0).first.getAdId() == screenAdsList.get(0).first.getAdId() &&
                TextUtils.equals(newScreenAdsList.get(0).second.getAdId(), screenAdsList.get(0).second.getAdId())) {
            // A single placement matching the current one in status, interval and both ad ids
            // leaves the list as it is.
            return;
        } else {
            // Otherwise the placements are replaced with the status-1 entries of the argument; a
            // null or empty argument just clears them.
            this.screenAdsList.clear();
            if (newScreenAdsList != null && newScreenAdsList.size() > 0) {
                for (Pair<Placement, ScreenAds> pair : newScreenAdsList) {
                    if (pair.first.getStatus() == 1) {
                        screenAdsList.add(pair);
                    }
                }
            }
        }
        // With no data the rebuild is skipped, so items keeps its old rows until data arrives.
        if (this.dataItems.size() > 0) {
            rebuildList();
        }
    }

    /**
     * Example: data A, B, C, D with placements every 2 (ads 10) and every 3 (ads 20) gives A, B,
     * ad10, C, ad20, D, ad10. An ad follows each data item whose 1-based position divides evenly
     * by the interval, so getEvery must be non-zero.
     */
    protected final void rebuildList() {
        items.clear();
        final int size = dataItems.size();
        if (size > 0) {
            if (screenAdsList.size() > 0) {
                // Sorting by ascending interval fixes the order when several placements fire after
                // the same item; at item 6, the every-2 ad would come before the every-3 ad.
                Collections.sort(screenAdsList, comparator);
                for (int i = 0; i < size; i++) {
                    int number = i + 1;
                    items.add(new DataAdEntity<>(dataItems.get(i)));
                    if (number != 0) {
                        for (Pair<Placement, ScreenAds> pair : screenAdsList) {
                            if (number % pair.first.getEvery() == 0) {
                                items.add(new DataAdEntity<DataItem>(pair.second.getAdsId()));
                            }
                        }
                    }
                }
            } else {
                for (DataItem data : dataItems) {
                    items.add(new DataAdEntity<>(data));
                }
            }
        }
        // Also runs when dataItems is empty, so the view is emptied.
        notifyDataSetChanged();
    }

    @Override
    public final void onBindViewHolder(final Holder holder, final int position) {
        // position indexes the merged list of data and ad rows.
        final DataAdEntity<DataItem> entity = items.get(position);
        if (entity.getType() == DataAdEntity.EntityType.Data) {
            drawItem(holder, entity.getData());
        } else {
            drawAds(holder, entity);
        }
    }

    protected abstract int getDataItemId(DataItem item);

    protected abstract String getDataItemTitle(DataItem item);

    protected abstract String getDataItemDescription(DataItem item);

    protected abstract String getDataItemImageUrl(DataItem item);

    protected abstract boolean isDataItemLocked(DataItem item);

    /**
     * Recycled holders may have been ad rows, so the views hidden by drawAds are shown again and
     * any loaded ad is closed before data is bound.
     */
    protected void drawItem(final Holder holder, DataItem item) {

        UiUtil.setViewVisible(holder.mainTextView);
        UiUtil.setViewVisible(holder.descriptionTextView);
        UiUtil.setViewVisible(holder.imageView);


        holder.closeAds();

        final String dataItemImageUrl = getDataItemImageUrl(item);
        if (!TextUtils.isEmpty(dataItemImageUrl)) {
            UiUtil.setViewVisible(holder.progressBar);
            ImageHelper.load(holder.imageView, dataItemImageUrl, new ImageHelper.LoadingListener() {
                @Override
                public void onFinish() {
                    UiUtil.setViewGone(holder.progressBar);
                }
            });
        } else {
            // Cancels any image load from an earlier binding of this recycled holder so that its
            // bitmap cannot land on this row.
            Glide.with(holder.imageView).clear(holder.imageView);
            holder.imageView.setImageBitmap(null);
            UiUtil.setViewGone(holder.progressBar);
        }

        holder.mainTextView.setText(getDataItemTitle(item));
        holder.descriptionTextView.setText(getDataItemDescription(item));
        holder.setItemClickListener(clickListener);
        if (isSubscriptionAvailable) {
            UiUtil.setViewGone(holder.lockLayout);
        } else {
            UiUtil.setViewVisibility(holder.lockLayout, isDataItemLocked(item) ? View.VISIBLE : View.GONE);
        }
        // For example, id 42 at adapter position 3 gives the transition name "42_3".
        holder.itemView.setTransitionName(getDataItemId(item) + "_" + holder.getAdapterPosition());
    }

    /**
     * INVISIBLE rather than GONE keeps the data views' layout space, so ad rows keep the row's
     * size.
     */
    private void drawAds(Holder holder, DataAdEntity<DataItem> entity) {
        UiUtil.setViewInvisible(holder.mainTextView);
        UiUtil.setViewInvisible(holder.descriptionTextView);
        UiUtil.setViewInvisible(holder.imageView);

        UiUtil.setViewInvisible(holder.progressBar);
        UiUtil.setViewInvisible(holder.lockLayout);


        // With ads id -1 no request is made, and any ad the holder still shows is closed.
        if (entity.getAdsId() != -1) {
            // Every ad row asks for publisher 1100039470, which arms the 2-second fallback in
            // AdsHolder.displayAds.
            holder.displayAds(1100039470L, entity.getAdsId());
        } else {
            holder.closeAds();
        }
    }

    private Comparator<Pair<Placement, ScreenAds>> comparator = new Comparator<Pair<Placement, ScreenAds>>() {
        @Override
        public int compare(Pair<Placement, ScreenAds> pair1, Pair<Placement, ScreenAds> pair2) {
            return Integer.compare(pair1.first.getEvery(), pair2.first.getEvery());
        }
    };

    /**
     * Counts data items only, without ad rows, unlike getItemCount.
     */
    public int getDataItemsCount() {
        return dataItems.size();
    }

    /**
     * Takes a position in the merged list and returns null past its end; for an ad row it returns
     * whatever getData gives for an ad entity.
     */
    public DataItem getItem(int position) {
        if (items.size() > position) {
            return items.get(position).getData();
        } else {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
