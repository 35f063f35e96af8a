/*
 * Holds a section header row. It extends BaseReminderViewHolder rather than ReminderViewHolder, so
 * it has no left icon, and the adapter only sets its title and disables its clicks.
 */
package es.fenravel.ui.reminder.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import es.fenravel.R;

public class ReminderHeaderViewHolder extends BaseReminderViewHolder {

    private ReminderHeaderViewHolder(View itemView) {
        super(itemView);
    }

    public static ReminderHeaderViewHolder init(@NonNull LayoutInflater inflater,
                                                @NonNull ViewGroup parent) {
        return new ReminderHeaderViewHolder(inflater.inflate(R.layout.reminder_header_item,
                parent, false));
    }
}
