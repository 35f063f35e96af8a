/*
 * Holds a recipe reminder row. It reuses the reminder_fitness_item layout, inflated unattached
 * through init, which is the only way to build one because the constructor is private.
 */
package es.fenravel.ui.reminder.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import es.fenravel.R;

public class ReminderRecipeViewHolder extends ReminderViewHolder {


    private ReminderRecipeViewHolder(View itemView) {
        super(itemView);
    }

    public static ReminderRecipeViewHolder init(@NonNull LayoutInflater inflater,
                                                @NonNull ViewGroup parent) {
        return new ReminderRecipeViewHolder(inflater.inflate(R.layout.reminder_fitness_item,
                parent, false));
    }

}
