/*
 * Lists medical conditions as checkable rows, where the last row acts as an exclusive "none"
 * choice. applyConditions wraps each Condition in a MedicalConditionItem that keeps its own
 * selected flag, and marks the last item as conditionNone. The click listener toggles the tapped
 * row and keeps "none" and any real condition from being selected together. getSelectedConditions
 * reads the flags back in list order.
 */
package es.fenravel.ui.telemedicine;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import es.fenravel.R;
import es.fenravel.common.ClickHolder;
import es.fenravel.common.PositionClickListener;
import es.fenravel.entities.medical.condition.Condition;
import es.fenravel.skins.AppSkins;
import es.fenravel.ui.base.adapter.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class TelemedicineMedicalConditionsAdapter extends ArrayAdapter<TelemedicineMedicalConditionsAdapter.MedicalConditionItem,
        TelemedicineMedicalConditionsAdapter.ViewHolder> {

    private AppSkins mAppSkins;
    // The last item in the list stands for "none of the above"
    private MedicalConditionItem conditionNone;

    public TelemedicineMedicalConditionsAdapter(AppSkins skins) {
        mAppSkins = skins;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.medical_condition_item, parent, false);
        return new ViewHolder(view, mAppSkins);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MedicalConditionItem item = items.get(position);
        holder.tvItemTitle.setText(item.getTitle());
        holder.selectItem(item.isSelected());
        holder.setItemClickListener(clickListener);
    }

    /**
     * Example with rows A, B and None. With A selected, tapping None clears A and B, then selects
     * None. With None selected, tapping B clears None at the last index and selects B. Unselecting
     * a row changes only that row.
     */
    private final PositionClickListener clickListener = new PositionClickListener() {
        @Override
        public void onClick(int position) {
            MedicalConditionItem item = items.get(position);
            boolean isSelected = !item.isSelected();

            if (isSelected) {
                if (item == conditionNone) {
                    // Every row before the last index is cleared, which covers every row except
                    // None itself.
                    int lastIndex = items.size() - 1;
                    for (int i = 0;i < lastIndex; i++){
                        items.get(i).setSelected(false);
                        notifyItemChanged(i);
                    }
                } else if (conditionNone.isSelected) {
                    conditionNone.setSelected(false);
                    notifyItemChanged(items.size()-1);
                }
            }

            item.setSelected(isSelected);
            notifyItemChanged(position);
        }
    };

    public void applyConditions(List<Condition> conditions) {
        items.clear();

        for (Condition condition : conditions) {
            items.add(new MedicalConditionItem(condition));
        }

        int count = items.size();
        if (count > 0) {
            // An empty list leaves conditionNone as it was.
            conditionNone = items.get(count-1);
        }

        notifyDataSetChanged();
    }

    /**
     * Returns a new list on each call, in row order. It is empty when nothing is selected, and
     * holds just that condition when None is selected.
     */
    public final ArrayList<Condition> getSelectedConditions() {
        ArrayList<Condition> conditions = new ArrayList<>();

        for (MedicalConditionItem item : items) {
            if (item.isSelected) {
                conditions.add(item.condition);
            }
        }

        return conditions;
    }

    static class MedicalConditionItem {
        private final Condition condition;
        private boolean isSelected;

        public MedicalConditionItem(Condition condition) {
            this.condition = condition;
        }

        public String getTitle() {
            return condition.getName();
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public boolean isSelected() {
            return isSelected;
        }
    }

    public static class ViewHolder extends ClickHolder {

        protected TextView tvItemTitle;
        protected AppCompatImageView ivItemIcon;
        private int mResId;

        public ViewHolder(View itemView, AppSkins localAppSkins) {
            super(itemView);
            tvItemTitle = itemView.findViewById(R.id.tv_item_title);
            ivItemIcon = itemView.findViewById(R.id.iv_item_icon);

            // The check icon resource is looked up by name in the given skin when the holder is
            // created.
            mResId = localAppSkins.getResId("ic_check_symptoms");
        }

        public void selectItem(boolean selected) {
            // Resource id 0 clears the image, so unselected rows show no check.
            ivItemIcon.setImageResource(selected ? mResId : 0);
        }
    }
}
