/*
 * Drives a single-choice list of options, each drawn as a radio button, where an editable option
 * also shows its own text. The chosen row lives only in lastCheckedIndex: applyChecked moves it
 * and refreshes the old and new rows, and onBindViewHolder reads it to set each button.
 * setSelectedItem maps an incoming string to an option by matching the end of the string against
 * each option's data. If nothing matches, it checks the last option and stores the string there.
 * Holders are inflated from a layout and tinted with skin colours when created.
 */
package es.fenravel.ui.assistant;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import es.fenravel.R;
import es.fenravel.common.ClickHolder;
import es.fenravel.common.PositionClickListener;
import es.fenravel.skins.AppSkins;
import es.fenravel.ui.base.adapter.ArrayAdapter;

import java.util.List;

public class OptionsInputAdapter extends ArrayAdapter<OptionsInputAdapter.OptionsInputModel, OptionsInputAdapter.OptionsInputHolder> {
    /**
     * Starts at -1, meaning no row is checked, and stays an index into items, not a row id.
     */
    private int lastCheckedIndex = -1;
    private PositionClickListener clickListener;

    public void setItems(List<OptionsInputModel> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    public OptionsInputModel getSelectedItem(){
        // Returns null both before any selection and when setItems has since shrunk the list below
        // the stored index, for example index 3 with two items.
        if (lastCheckedIndex < 0 || items.size() <= lastCheckedIndex) return null;
        return getItem(lastCheckedIndex);
    }

    @Override
    public OptionsInputHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return OptionsInputHolder.init(LayoutInflater.from(parent.getContext()), parent);
    }

    @Override
    public void onBindViewHolder(OptionsInputHolder holder, int position) {
        final OptionsInputModel model = items.get(position);

        holder.radioButton.setText(model.title);
        // The button cannot toggle or take focus on its own, so its checked state comes only from
        // lastCheckedIndex below.
        holder.radioButton.setClickable(false);
        holder.radioButton.setFocusableInTouchMode(false);
        holder.radioButton.setFocusable(false);

        if(model.isEditable) {
            String editedData = model.data;
            holder.textView.setText(editedData);
        }else{
            // Cleared for non-editable rows because a recycled holder may still show text from an
            // editable row.
            holder.textView.setText("");
        }
        if (lastCheckedIndex == position) {
            holder.radioButton.setChecked(true);
        }else {
            holder.radioButton.setChecked(false);
        }

        // Rebound on every bind, so a listener set later reaches rows as they are redrawn.
        holder.setItemClickListener(clickListener);

    }

    public void setClickListener(PositionClickListener clickListener){
        this.clickListener = clickListener;
    }

    public void applyChecked(int index){
        int lastItemChecked = lastCheckedIndex;
        this.lastCheckedIndex = index;
        // For example, moving from 2 to 4 refreshes rows 2 and 4, while the first selection from
        // -1 refreshes only the new row.
        if (lastItemChecked >= 0) notifyItemChanged(lastItemChecked);
        notifyItemChanged(lastCheckedIndex);
    }

    public void setSelectedItem(String selectedOption) {
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            OptionsInputModel model = getItem(i);
            if (model == null) continue;
            String modelType = model.data;
            // Matches by suffix, so "type_email" selects an option whose data is "email". Options
            // with null data, such as those built by initEditable, are skipped here.
            if (modelType != null && selectedOption != null && selectedOption.endsWith(modelType)) {
                applyChecked(i);
                // Only a matched option is reported to the listener, and the loop stops at the
                // first match.
                clickListener.onClick(i);
                return;
            }
        }
        // No option matched: check the last option and keep the value there
        int lastItemIndex = count - 1;
        applyChecked(lastItemIndex);

        OptionsInputModel model = getItem(lastItemIndex);
        // The unmatched value is kept as the last option's data, so an editable last row then
        // shows it in its text view.
        if(model!=null) model.data = selectedOption;
    }


    public static class OptionsInputModel {

        public final String title;
        /**
         * Not final because setSelectedItem overwrites it with an unmatched value.
         */
        public String data;
        public final boolean isEditable;

        public OptionsInputModel(String title, String data, boolean isEditable) {

            this.title = title;
            this.data = data;
            this.isEditable = isEditable;
        }

        /**
         * Leaves data null, so setSelectedItem never matches this option directly.
         */
        public OptionsInputModel(String title, boolean isEditable) {

            this.title = title;
            this.isEditable = isEditable;
        }

        public static OptionsInputModel initTypical(String title) {
            // Uses the title as data, so setSelectedItem matches these options by their title.
            return new OptionsInputModel(title, title, false);
        }

        public static OptionsInputModel initEditable(String title) {
            return new OptionsInputModel(title, null, true);
        }

    }

    public static class OptionsInputHolder extends ClickHolder {

        public RadioButton radioButton;
        public TextView textView;

        /**
         * Private so holders are built through init. Colours are read from AppSkins once, at
         * creation.
         */
        private OptionsInputHolder(final View itemView) {
            super(itemView);
            radioButton = itemView.findViewById(R.id.radio_button);
            textView = itemView.findViewById(R.id.text_view_custom_data);

            radioButton.setTextColor(AppSkins.getInstance().getSkinAccentColor());

            radioButton.setButtonTintList(ColorStateList.valueOf(AppSkins.getInstance().getBubbleColor()));

        }

        public static OptionsInputHolder init(LayoutInflater inflater, ViewGroup parent) {
            // Inflates without attaching, since the RecyclerView adds the row itself.
            View itemView = inflater.inflate(R.layout.options_input_layout, parent, false);
            return new OptionsInputHolder(itemView);
        }

    }
}
