/*
 * Base RecyclerView adapter whose destroy asks each attached ad-capable holder to tear down its
 * ad.
 */
package es.fenravel.ui.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class AdsAdapter<Holder extends AdsHolder> extends RecyclerView.Adapter<Holder> {

    public void destroy(RecyclerView recyclerView) {
        // Only attached children are visited; holders waiting in the recycled pool are not
        // reached.
        int count = recyclerView.getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = recyclerView.getChildAt(i);
            final RecyclerView.ViewHolder childHolder = recyclerView.getChildViewHolder(child);
            if (childHolder instanceof AdsHolder) {
                ((AdsHolder) childHolder).closeAds();
            }
        }
    }
}
