/*
 * Holds a fitness routine row. init inflates reminder_fitness_item unattached, for the
 * RecyclerView to attach, and the private constructor keeps init as the only way to build one.
 */
package es.fenravel.ui.reminder.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import es.fenravel.R;

public class ReminderFitnessViewHolder extends ReminderViewHolder {

    private ReminderFitnessViewHolder(View itemView) {
        super(itemView);
    }

    public static ReminderFitnessViewHolder init(@NonNull LayoutInflater inflater,
                                                 @NonNull ViewGroup parent) {
        return new ReminderFitnessViewHolder(inflater.inflate(R.layout.reminder_fitness_item,
                parent, false));
    }
}
