package es.fenravel.ui.reminder.holder;

import android.view.View;
import android.widget.ImageView;

import es.fenravel.R;

/**
 * Reminder row with an icon on the left of the title. Every layout a subclass inflates must
 * contain a view with the id iconImageView besides title_tv.
 */
@SuppressWarnings("WeakerAccess")
public class ReminderViewHolder extends BaseReminderViewHolder {

    public final ImageView leftIcon;

    protected ReminderViewHolder(View itemView) {
        super(itemView);
        leftIcon = itemView.findViewById(R.id.iconImageView);
    }
}
