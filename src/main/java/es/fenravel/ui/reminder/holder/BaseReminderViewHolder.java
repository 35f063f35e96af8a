/*
 * Base row holder for reminder lists. It looks up the title_tv TextView once, when the holder is
 * built, so each setTitle call only updates its text.
 */
package es.fenravel.ui.reminder.holder;

import android.view.View;
import android.widget.TextView;

import es.fenravel.R;
import es.fenravel.common.ClickHolder;

@SuppressWarnings("WeakerAccess")
public class BaseReminderViewHolder extends ClickHolder {

    private final TextView titleTextView;

    protected BaseReminderViewHolder(View itemView) {
        super(itemView);
        titleTextView = itemView.findViewById(R.id.title_tv);
    }

    public void setTitle(CharSequence title) {
        titleTextView.setText(title);
    }
}
