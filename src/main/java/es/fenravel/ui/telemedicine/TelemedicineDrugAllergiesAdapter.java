/*
 * Backs an editable RecyclerView list of drug allergies, one EditText per entry. addAllergy
 * appends a blank entry, each ViewHolder writes its text back into the item at its adapter
 * position as the user types, and getAllergies hands out a copy of the list for validation and
 * submission.
 */
package es.fenravel.ui.telemedicine;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import es.fenravel.R;
import es.fenravel.entities.medical.BaseDrugAllergy;
import es.fenravel.ui.base.adapter.ArrayAdapter;
import es.fenravel.utils.UiUtil;

import java.util.ArrayList;

public class TelemedicineDrugAllergiesAdapter extends ArrayAdapter<BaseDrugAllergy, TelemedicineDrugAllergiesAdapter.ViewHolder> {

    /**
     * The blank item goes at the end, so the insertion is announced at index size - 1; with two
     * items, the third is inserted at index 2.
     */
    public void addAllergy() {
        items.add(new BaseDrugAllergy());
        notifyItemInserted(items.size() - 1);
    }

    /**
     * Returns a new list holding the same item objects. Callers can reorder it without touching
     * the adapter, but edits to the items still show here.
     */
    public ArrayList<BaseDrugAllergy> getAllergies() {
        return new ArrayList<>(items);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.drug_allergies_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // Setting the text here fires the holder's watcher, which writes the same text back into
        // the item.
        viewHolder.etDrugAllergy.setText(items.get(i).getName());
    }

    class ViewHolder extends RecyclerView.ViewHolder implements TextView.OnEditorActionListener, TextWatcher {

        protected EditText etDrugAllergy;

        public ViewHolder(View itemView) {
            super(itemView);

            etDrugAllergy = itemView.findViewById(R.id.et_drug_allergy);
            etDrugAllergy.setOnEditorActionListener(ViewHolder.this);
            etDrugAllergy.addTextChangedListener(ViewHolder.this);
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the done action clears focus and hides the keyboard; returning false leaves the
            // editor's default handling in place.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                etDrugAllergy.clearFocus();
                UiUtil.hideKeyboard(itemView.getContext(), etDrugAllergy);
            }

            return false;
        }

        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}

        /**
         * Skips the update while the holder has no adapter position; otherwise the typed text is
         * stored as both name and allergy.
         */
        @Override
        public void afterTextChanged(Editable s) {
            final int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                String allergy = etDrugAllergy.getText().toString();
                BaseDrugAllergy item = items.get(position);
                item.setName(allergy);
                item.setAllergy(allergy);
            }
        }
    }
}
