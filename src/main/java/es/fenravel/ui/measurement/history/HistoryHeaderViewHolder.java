/*
 * Holds the date text and the share and graph icons of one history list header, looked up once
 * from the row view so an adapter can fill them without searching again.
 */
package es.fenravel.ui.measurement.history;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import es.fenravel.R;

/**
 * @brief History header
 * @details This header holds the date, share and graph views
 */
public class HistoryHeaderViewHolder extends RecyclerView.ViewHolder {

    public final TextView dateView;
    public final ImageView share;
    public final ImageView graph;

    public HistoryHeaderViewHolder(@NonNull View itemView) {
        super(itemView);

        // Each lookup gives null if the inflated layout has no view with that id.
        dateView = itemView.findViewById(R.id.date);
        share = itemView.findViewById(R.id.share);
        graph = itemView.findViewById(R.id.graph);
    }
}
