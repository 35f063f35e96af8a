/*
 * Keeps an editable list of medications for a RecyclerView, where each row wraps a Medication in a
 * MedicationItem that also tracks whether its period picker is collapsed and which of four period
 * segments is chosen. The holder's listeners write every edit straight into the wrapped
 * Medication. Each listener finds its item through getAdapterPosition, so recycled holders update
 * the right row. getMedications hands back those same Medication objects, so callers see the
 * current names and period labels without a save step. Choosing a period stores both the segment
 * index in the item and a localized label in the Medication.
 */
package es.fenravel.ui.telemedicine;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import es.fenravel.R;
import es.fenravel.entities.medical.Medication;
import es.fenravel.skins.AppSkins;
import es.fenravel.ui.base.adapter.ArrayAdapter;
import es.fenravel.ui.views.segmented.SegmentedButtonsListener;
import es.fenravel.ui.views.segmented.SegmentedFourButtons;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.UiUtil;

import java.util.ArrayList;

public class TelemedicineMedicationAdapter extends ArrayAdapter<TelemedicineMedicationAdapter.MedicationItem, TelemedicineMedicationAdapter.ViewHolder> {

    private final AppSkins mAppSkins;

    public TelemedicineMedicationAdapter(AppSkins appSkins) {
        this.mAppSkins = appSkins;
    }

    /**
     * Appends an empty Medication whose picker starts collapsed with no period chosen (-1).
     * notifyDataSetChanged then rebinds every row, not just the new one.
     */
    public void addMedication() {
        items.add(new MedicationItem(new Medication()));
        notifyDataSetChanged();
    }

    /**
     * The list is new, but it holds the same Medication instances the items wrap, so it reflects
     * whatever the row listeners last wrote. With no items it is empty.
     */
    public final ArrayList<Medication> getMedications() {
        final ArrayList<Medication> result = new ArrayList<>();
        for (final MedicationItem item : items) {
            result.add(item.medication);
        }

        return result;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup viewGroup, final int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        return new ViewHolder(inflater.inflate(R.layout.medication_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {
        // Binding restores the whole row from the item. Setting the name text also fires this
        // holder's afterTextChanged, which writes the same name back into the Medication.
        final MedicationItem item = items.get(position);
        viewHolder.etMedication.setText(item.getMedicationName());
        viewHolder.ivPeriod.setImageResource(item.isHiddenPeriod() ? R.drawable.ic_expand_less_medication : R.drawable.ic_expand_more_medication);
        viewHolder.etPeriod.setText(item.getNamePeriod());
        // The segmented picker is shown only while the item is not hidden; the arrow icon above
        // switches along with it.
        UiUtil.setViewVisibility(viewHolder.segmentedButtonsPeriod, item.isHiddenPeriod() ? View.GONE : View.VISIBLE);
        viewHolder.segmentedButtonsPeriod.selectItem(item.getSelectedPeriod());
    }

    /**
     * Maps segment index 0 to 3 onto the week, month, year and more labels. Any other index,
     * including the unselected -1, returns null, and callers store that as the period label.
     */
    public String takeSelectedPeriodName(Context context, int periodSelected) {
        switch (periodSelected) {
            case 0:
                return TextManager.getTextByRes(context, R.string.telemedicine_medications_result_week);
            case 1:
                return TextManager.getTextByRes(context, R.string.telemedicine_medications_result_month);
            case 2:
                return TextManager.getTextByRes(context, R.string.telemedicine_medications_result_year);
            case 3:
                return TextManager.getTextByRes(context, R.string.telemedicine_medications_result_more);
            default:
                return null;
        }
    }

    /**
     * Inner rather than static so its listeners can reach the adapter's items and notify methods.
     * Listeners are registered once per holder and look up their item by position on every event.
     * They skip events while the position is NO_POSITION.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements TextView.OnEditorActionListener, TextWatcher, SegmentedButtonsListener {

        protected final EditText etMedication;

        protected final EditText etPeriod;

        protected final AppCompatImageView ivPeriod;

        protected final SegmentedFourButtons segmentedButtonsPeriod;

        public ViewHolder(@NonNull final View itemView) {
            super(itemView);
            etMedication = itemView.findViewById(R.id.et_medication);
            etPeriod = itemView.findViewById(R.id.et_period);
            ivPeriod = itemView.findViewById(R.id.iv_period);
            segmentedButtonsPeriod = itemView.findViewById(R.id.segmented_buttons_period);
            etMedication.setOnEditorActionListener(this);
            etMedication.addTextChangedListener(this);
            segmentedButtonsPeriod.setListener(this);
            etPeriod.setOnClickListener(clickListener);
            ivPeriod.setOnClickListener(clickListener);
            // The skin is applied once, when the holder is created, not on each bind.
            mAppSkins.apply(segmentedButtonsPeriod);
        }

        /**
         * Field initializers run right after super(itemView), so this listener already exists when
         * the constructor registers it on etPeriod and ivPeriod. Both views share it.
         */
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    final MedicationItem item = items.get(position);
                    // When a never-set item is first opened, it defaults to index 0 and its label.
                    // For example, a new row tapped once shows the week label, with segment 0
                    // selected.
                    if (item.getSelectedPeriod() == -1) {
                        item.setSelectedPeriod(0);
                        item.setNamePeriod(takeSelectedPeriodName(v.getContext(), 0));
                    }
                    // The item flips between collapsed and expanded. notifyItemChanged rebinds
                    // only this row, which redraws the icon, the picker visibility and the label.
                    item.setIsHiddenPeriod(!item.isHiddenPeriod());
                    notifyItemChanged(position);
                }
            }

        };

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Done drops focus and hides the keyboard. Returning false leaves the event
            // unconsumed, so the default editor action handling still runs.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                etMedication.clearFocus();
                UiUtil.hideKeyboard(itemView.getContext(), etMedication);
            }
            return false;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Copies the text into the Medication on every change, so getMedications always sees
            // what is typed.
            final int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                final MedicationItem item = items.get(position);
                item.setMedicationName(etMedication.getText().toString());
            }
        }

        @Override
        public void onSelectedSegmentedButtons(View view, int index) {
            final int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                final MedicationItem item = items.get(position);
                item.setSelectedPeriod(index);
                item.setNamePeriod(takeSelectedPeriodName(etPeriod.getContext(), index));
                etPeriod.setText(item.getNamePeriod());
            }
        }
    }

    /**
     * Couples per-row UI state with the Medication it edits; the name and period label are read
     * and written through the Medication itself. The constructor is private, so only the adapter
     * creates items.
     */
    public static class MedicationItem {

        private final Medication medication;
        private boolean isHiddenPeriod = true;
        /**
         * -1 means no period chosen yet; 0 to 3 are the indices takeSelectedPeriodName
         * understands.
         */
        private int mSelectedPeriod = -1;

        private MedicationItem(@NonNull final Medication medication) {
            this.medication = medication;
        }

        public boolean isHiddenPeriod() {
            return isHiddenPeriod;
        }

        public void setIsHiddenPeriod(boolean hiddenPeriod) {
            isHiddenPeriod = hiddenPeriod;
        }

        public String getMedicationName() {
            return medication.getName();
        }

        public void setMedicationName(final String name) {
            medication.setName(name);
        }

        public int getSelectedPeriod() {
            return mSelectedPeriod;
        }

        public void setSelectedPeriod(int selectedPeriod) {
            this.mSelectedPeriod = selectedPeriod;
        }

        public void setNamePeriod(String namePeriod) {
            medication.setPeriod(namePeriod);
        }

        public String getNamePeriod() {
            return medication.getPeriod();
        }
    }
}
