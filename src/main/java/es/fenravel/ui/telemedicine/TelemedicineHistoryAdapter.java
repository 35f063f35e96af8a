/*
 * Binds a medical history list to rows that show the date, time, doctor name and licence number.
 * setItems copies the given list, sorts it newest first by creation time and replaces the adapter
 * contents. It does not notify, so the caller must call notifyDataSetChanged afterwards. Each
 * bound row receives the listener set through setClickListener, which reports the clicked
 * position.
 */
package es.fenravel.ui.telemedicine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import es.fenravel.R;
import es.fenravel.common.ClickHolder;
import es.fenravel.common.PositionClickListener;
import es.fenravel.entities.medical.history.HistoryTreatment;
import es.fenravel.ui.base.adapter.ArrayAdapter;
import es.fenravel.utils.TextManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TelemedicineHistoryAdapter extends ArrayAdapter<HistoryTreatment, TelemedicineHistoryAdapter.AdapterViewHolder> {

    private PositionClickListener clickListener;

    /**
     * Date and time patterns come from localized strings, so each language can define its own
     * layout.
     */
    private final SimpleDateFormat dateFormat;
    private final SimpleDateFormat timeFormat;

    public TelemedicineHistoryAdapter(Context context) {
        // Patterns are read once at construction, so a later change to those strings needs a new
        // adapter to take effect.
        dateFormat = TextManager.dateFormat(TextManager.getText(context, R.string.telemedicine_history_item_date_format));
        timeFormat = TextManager.dateFormat(TextManager.getText(context, R.string.telemedicine_history_item_time_format));
    }

    @Override
    public AdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return AdapterViewHolder.init(LayoutInflater.from(parent.getContext()), parent);
    }

    @Override
    public void onBindViewHolder(AdapterViewHolder vh, int position) {
        HistoryTreatment currentItem = items.get(position);
        vh.dateTextView.setText(dateFormat.format(currentItem.getCreatedAtTime()));
        // Lowercased, so an AM/PM marker, if the pattern has one, shows as am or pm.
        vh.timeTextView.setText(timeFormat.format(currentItem.getCreatedAtTime()).toLowerCase());
        vh.doctorNameTextView.setText(currentItem.getDoctorName());
        // Prefixes the licence number with the numero sign; for example, licence 1234 shows as №
        // 1234.
        vh.licenceNumberTextView.setText("\u2116 " + currentItem.getDoctorLicence());
        // The listener is set on every bind, so a listener set after rows exist reaches them on
        // their next bind.
        vh.setItemClickListener(clickListener);
    }

    public void setClickListener(PositionClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setItems(List<HistoryTreatment> itemList) {
        items.clear();
        // itemList must be non-null because size() is called on it; an empty list just leaves the
        // adapter empty.
        if (itemList.size() > 0) {
            // Sorting a copy leaves the caller's list in its original order.
            ArrayList<HistoryTreatment> sorted = new ArrayList<>(itemList);
            Collections.sort(
                    sorted,
                    new Comparator<HistoryTreatment>() {
                        @Override
                        public int compare(HistoryTreatment o1, HistoryTreatment o2) {
                            // The arguments are swapped to sort in descending order: for times 100
                            // and 200, the item at 200 comes first. Long.compare avoids the
                            // overflow that subtracting longs could cause.
                            return Long.compare(o2.getCreatedAtTime(), o1.getCreatedAtTime());
                        }
                    }
            );
            items.addAll(sorted);
        }
    }

    public static class AdapterViewHolder extends ClickHolder {

        public final TextView dateTextView;
        public final TextView timeTextView;
        public final TextView doctorNameTextView;
        public final TextView licenceNumberTextView;

        private AdapterViewHolder(View itemView) {
            super(itemView);
            dateTextView = itemView.findViewById(R.id.dateTextView);
            timeTextView = itemView.findViewById(R.id.timeTextView);
            doctorNameTextView = itemView.findViewById(R.id.doctorNameTextView);
            licenceNumberTextView = itemView.findViewById(R.id.licenceNumberTextView);
        }

        public static AdapterViewHolder init(LayoutInflater inflater, ViewGroup parent){
            // Inflated with attachToRoot set to false, because RecyclerView attaches the row
            // itself.
            return new AdapterViewHolder(inflater.inflate(R.layout.history_treatment_item, parent, false));
        }

    }

}
