/*
 * Adapts grouped data into a RecyclerView of collapsible section headers, each followed by
 * selectable item rows. Three structures are kept in step: mSectionList holds the section order,
 * mItemList maps a section id to its items, and mData is the flat row list currently displayed.
 * Header clicks insert or remove a section's items in mData, and item clicks toggle selection and
 * notify the listener. getSelectedItems reads mItemList, so selections inside collapsed sections
 * still count. add, applyEmptySections and clear do not notify the view; callers must call
 * notifyDataSetChanged afterwards.
 */
package es.fenravel.ui.telemedicine;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import es.fenravel.R;
import es.fenravel.interfaces.ISection;
import es.fenravel.interfaces.ITitle;
import es.fenravel.skins.AppSkins;

import java.util.ArrayList;
import java.util.List;

public class TelemedicineSymptomsAdapter<TitleType extends ITitle, SectionType extends ISection> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Section<SectionType>> mSectionList = new ArrayList<>();
    /**
     * Items keyed by section id. SparseArray.append with an id already present replaces the
     * earlier list, while mData keeps the rows of both sections.
     */
    private SparseArray<List<Item<TitleType>>> mItemList = new SparseArray<>();

    /**
     * Rows in display order. An expanded section is immediately followed by its items; a collapsed
     * one has none after it.
     */
    private List<BaseItem> mData = new ArrayList<>();

    private SymptomsAdapterListener mListener;
    private AppSkins mAppSkins;

    /**
     * Called once per item toggle, after the item's selected flag has already changed.
     */
    public interface SymptomsAdapterListener {
        void onSelectSymptomsItem();
        void onDeselectSymptomsItem();
    }

    /**
     * Wraps a section value as a header row. isHidden starts false, meaning expanded, which
     * matches add() placing the items right after the header.
     */
    public static class Section<DataType extends ISection> extends BaseItem {
        private DataType data;
        private boolean isHidden;

        public Section(DataType data) {
            this.data = data;
            // This flag alone makes getItemViewType choose the header layout.
            setIsSection(true);
        }

        public String getTitle() {
            return data.getTitle();
        }

        public int getSectionId() {
            return data.getSectionId();
        }

        public DataType getData() {
            return data;
        }

        public boolean isHidden() {
            return isHidden;
        }

        public void setHidden(boolean hidden) {
            isHidden = hidden;
        }
    }

    /**
     * Wraps a value as a selectable row. Selection lives here and survives collapsing, because
     * collapsing only removes the row from mData.
     */
    public static class Item<DataType extends ITitle> extends BaseItem {
        private DataType data;
        private boolean isSelected;

        public Item(DataType data) {
            this.data = data;
        }

        public String getItemTitle() {
            return data.getTitle();
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }

    public TelemedicineSymptomsAdapter(AppSkins appSkins) {
        mAppSkins = appSkins;
    }

    /**
     * Appends the section and its items to the end of mData in expanded form, and records the
     * items under the section id for later expand, collapse and selection lookup.
     */
    public void add(Section<SectionType> sectionTitle, List<Item<TitleType>> items) {

        mSectionList.add(sectionTitle);
        mItemList.append(sectionTitle.getSectionId(), items);

        mData.add(sectionTitle);
        mData.addAll(items);
    }

    /**
     * Replaces everything with header-only rows and leaves mItemList empty. Header clicks then
     * return early, and getSelectedItems returns an empty list until items are added.
     */
    public void applyEmptySections(List<Section<SectionType>> newSectionList) {

        mSectionList.clear();
        mItemList.clear();
        mData.clear();

        if (newSectionList.size() > 0) {
            mSectionList.addAll(newSectionList);
        }

        mData.addAll(newSectionList);
    }

    /**
     * Returns a new list, so a later clear() on this adapter does not empty the caller's copy.
     */
    public ArrayList<Section<SectionType>> getSectionList () {
        return new ArrayList<>(mSectionList);
    }

    public void clear() {
        mSectionList.clear();
        mItemList.clear();
        mData.clear();
    }

    /**
     * Walks sections in their stored order and returns the selected values in section-then-item
     * order. Sections with no entry in mItemList are skipped.
     */
    public ArrayList<TitleType> getSelectedItems() {
        ArrayList<TitleType> result = new ArrayList<>();

        for (Section<SectionType> section : mSectionList) {
            List<Item<TitleType>> sectionItems = mItemList.get(section.getSectionId());

            if (sectionItems == null) {
                continue;
            }

            for (Item<TitleType> item : sectionItems) {
                if (item.isSelected) {
                    result.add(item.data);
                }
            }
        }

        return result;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type is a layout resource id inflated directly, so both row layouts must have a
        // LinearLayout root or this cast fails.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);

        if (viewType == R.layout.symptoms_header) {
            return new SymptomsHeaderViewHolder<SectionType>(layout);
        } else {
            return new SymptomsItemViewHolder<TitleType>(layout);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof SymptomsHeaderViewHolder) {

            SymptomsHeaderViewHolder<SectionType> viewHolder = (SymptomsHeaderViewHolder<SectionType>) holder;
            Section<SectionType> sectionItem = (Section<SectionType>)mData.get(position);

            viewHolder.tvSectionTitle.setText(sectionItem.getTitle());
            // A collapsed section shows ic_expand_less_symptoms and an expanded one shows
            // ic_expand_symptoms.
            viewHolder.ivSectionIcon.setImageResource(sectionItem.isHidden() ?
                    R.drawable.ic_expand_less_symptoms : R.drawable.ic_expand_symptoms);
        }

        if (holder instanceof SymptomsItemViewHolder) {

            SymptomsItemViewHolder<TitleType> viewHolder = (SymptomsItemViewHolder<TitleType>) holder;
            Item<TitleType> selectedItem = (Item<TitleType>)mData.get(position);

            viewHolder.tvItemTitle.setText(selectedItem.getItemTitle());
            // The checkmark comes from the stored flag, so a recycled holder shows the state of
            // its new item.
            viewHolder.selectItem(selectedItem.isSelected);

        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The layout id doubles as the view type, which onCreateViewHolder compares against
        // R.layout.symptoms_header.
        return mData.get(position).isSection() ? R.layout.symptoms_header : R.layout.symptoms_item;
    }

    public void setListener(SymptomsAdapterListener listener) {
        mListener = listener;
    }

    /**
     * Kept as an inner class so its click handler can reach mData, mItemList and the notify
     * methods.
     */
    class SymptomsHeaderViewHolder<T> extends RecyclerView.ViewHolder {

        private TextView tvSectionTitle;
        private ImageView ivSectionIcon;

        public SymptomsHeaderViewHolder(View itemView) {
            super(itemView);

            tvSectionTitle = itemView.findViewById(R.id.tv_section_title);
            ivSectionIcon = itemView.findViewById(R.id.iv_section_icon);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();

                    // NO_POSITION is returned while the row is being removed or its position is
                    // not yet known, so the click is ignored.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }

                    Section<SectionType> header = (Section<SectionType>)mData.get(position);
                    List<Item<TitleType>> items = mItemList.get(header.getSectionId());

                    if (items == null) {
                        return;
                    }

                    // To expand a header at position 3 with 2 items, the items are inserted at 4
                    // and 5. Collapsing removes those same item objects; the removed range assumes
                    // they sit right after the header, which both add and expand guarantee.
                    if (header.isHidden()) {
                        mData.addAll(position + 1, items);
                        notifyItemRangeInserted(position + 1, items.size());
                    } else {
                        mData.removeAll(items);
                        notifyItemRangeRemoved(position + 1, items.size());
                    }

                    // The flag is toggled after mData changes, and the header is rebound so its
                    // icon reflects the new state.
                    header.setHidden(!header.isHidden());
                    notifyItemChanged(position);
                }
            });

            // The skin is applied once, when the holder is created.
            mAppSkins.apply(itemView);
        }
    }

    class SymptomsItemViewHolder<T> extends RecyclerView.ViewHolder {

        private TextView tvItemTitle;
        private AppCompatImageView ivItemIcon;

        private int mResId;

        public SymptomsItemViewHolder(View itemView) {
            super(itemView);

            tvItemTitle = itemView.findViewById(R.id.tv_item_title);
            ivItemIcon = itemView.findViewById(R.id.iv_item_icon);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int position = getAdapterPosition();

                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }

                    Item<TitleType> selectedItem = (Item<TitleType>)mData.get(position);
                    // The flag is flipped before the row is rebound and the listener is called, so
                    // the listener sees the new state.
                    selectedItem.setSelected(!selectedItem.isSelected());

                    notifyItemChanged(position);

                    if (mListener != null) {
                        if (selectedItem.isSelected()) {
                            mListener.onSelectSymptomsItem();
                        } else {
                            mListener.onDeselectSymptomsItem();
                        }
                    }
                }
            });

            // The checkmark drawable is resolved once per holder from the current skin.
            mResId = mAppSkins.getResId("ic_check_symptoms");
        }

        public void selectItem(boolean selected) {
            // Resource 0 clears the icon, which is how an unselected row shows no checkmark.
            ivItemIcon.setImageResource(selected ? mResId : 0);
        }
    }

    /**
     * Common base for rows, letting mData hold headers and items together.
     */
    abstract static class BaseItem {
        private boolean isSection = false;

        public boolean isSection() {
            return isSection;
        }

        public void setIsSection(boolean isSection) {
            this.isSection = isSection;
        }
    }
}
