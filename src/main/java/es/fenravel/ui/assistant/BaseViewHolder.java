/*
 * Common base type for every holder the chat adapter creates; it adds nothing to
 * RecyclerView.ViewHolder.
 */
package es.fenravel.ui.assistant;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
