/*
 * Holds a row for a scheduled device reminder. The private constructor forces creation through
 * init, which inflates the shared reminder_fitness_item layout without attaching it to the parent,
 * so the RecyclerView attaches it.
 */
package es.fenravel.ui.reminder.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import es.fenravel.R;

public class ReminderDeviceMeasureViewHolder extends ReminderViewHolder {
    private ReminderDeviceMeasureViewHolder(View itemView) {
        super(itemView);
    }

    public static ReminderDeviceMeasureViewHolder init(@NonNull LayoutInflater inflater,
                                                       @NonNull ViewGroup parent) {
        return new ReminderDeviceMeasureViewHolder(inflater.inflate(R.layout.reminder_fitness_item,
                parent, false));
    }
}
