// Stand-in for SectionedRecyclerViewAdapter 2.x (io.github.luizgrp.sectionedrecyclerviewadapter): Section, a header row and item rows in the adapter.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class Section {

    private final int itemResourceId;
    private final Integer headerResourceId;
    private boolean hasHeader;

    public Section(SectionParameters sectionParameters) {
        itemResourceId = sectionParameters.itemResourceId;
        headerResourceId = sectionParameters.headerResourceId;
        hasHeader = headerResourceId != null;
    }

    /** Shows or hides the header row; a section without a header layout never shows one. */
    public final void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    public final boolean hasHeader() {
        return hasHeader && headerResourceId != null;
    }

    public final int getItemResourceId() {
        return itemResourceId;
    }

    public final Integer getHeaderResourceId() {
        return headerResourceId;
    }

    /** Rows the section takes in the adapter: the header, if shown, plus the items. */
    public final int getSectionItemsTotal() {
        return getContentItemsTotal() + (hasHeader() ? 1 : 0);
    }

    public abstract int getContentItemsTotal();

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    /** position is the item's index within the section, not counting the header. */
    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new RecyclerView.ViewHolder(view) {
        };
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        // A header that shows only its layout needs no binding.
    }
}
