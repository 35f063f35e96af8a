/*
 * Row holder for recipe and fitness reminders. init inflates reminder_data_item without attaching
 * it to the parent, because RecyclerView attaches rows itself, and keeps the icon ImageView for
 * image loading.
 */
package es.fenravel.ui.reminder.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import es.fenravel.R;

@SuppressWarnings("WeakerAccess")
public class GenericReminderViewHolder extends BaseReminderViewHolder {

    public final ImageView imageView;

    private GenericReminderViewHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.iconImageView);
    }

    public static GenericReminderViewHolder init(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.reminder_data_item, parent, false);
        return new GenericReminderViewHolder(view);
    }
}
