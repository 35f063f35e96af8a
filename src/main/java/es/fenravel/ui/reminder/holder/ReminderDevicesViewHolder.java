/*
 * Holds a row for a recorded device measurement. Besides the base title and icon, it looks up a
 * second text line once in the constructor and keeps it, so the adapter can show a pulse or BMI
 * below the title.
 */
package es.fenravel.ui.reminder.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import es.fenravel.R;

public class ReminderDevicesViewHolder extends ReminderViewHolder {


    private ReminderDevicesViewHolder(View itemView) {
        super(itemView);

        secondaryTitleTextView = itemView.findViewById(R.id.secondary_title_tv);
    }

    public static ReminderDevicesViewHolder init(@NonNull LayoutInflater inflater,
                                                 @NonNull ViewGroup parent) {
        return new ReminderDevicesViewHolder(inflater.inflate(R.layout.reminder_device_item,
                parent, false));
    }

    private final TextView secondaryTitleTextView;

    /**
     * Passing null clears the line, which the adapter does for thermometer rows.
     */
    public void setSecondaryTitle(@Nullable CharSequence title) {
        secondaryTitleTextView.setText(title);
    }



}
