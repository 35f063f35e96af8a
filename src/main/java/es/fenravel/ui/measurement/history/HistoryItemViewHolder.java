/*
 * Caches the views of one history row (status text, image, two titles, date and note marker) so
 * that an adapter binding rows can set them directly instead of searching the row view each time.
 */
package es.fenravel.ui.measurement.history;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import es.fenravel.R;
import es.fenravel.ui.views.LocalizedTextView;

/**
 * @brief  Row item of recycler view in measure History
 */
public class HistoryItemViewHolder extends RecyclerView.ViewHolder {
    public final LocalizedTextView active;
    public final ImageView image;
    public final TextView title;
    public final TextView secondaryTitle;
    public final TextView dateView;
    public final View noteView;

    public HistoryItemViewHolder(@NonNull View itemView) {
        super(itemView);

        // All fields are final and set once here, so a recycled holder always points at the same
        // child views of its row.
        active = itemView.findViewById(R.id.active);
        image = itemView.findViewById(R.id.image);
        title = itemView.findViewById(R.id.title);
        secondaryTitle = itemView.findViewById(R.id.secondary_title_tv);
        dateView = itemView.findViewById(R.id.date);
        noteView = itemView.findViewById(R.id.note);
    }
}
