/*
 * A RecyclerView adapter for one flat list that mixes circuit section headers with exercise rows.
 * Each ListItem carries a section flag, and that flag picks the view type, so it decides which
 * holder and layout are created. Callers append groups through add(header, items), which keeps
 * each header ahead of its rows. Binding fills image, title and subtitle from the same item
 * interface for both kinds and places separator lines on rows based on their neighbours. Tapping a
 * row converts its item to an ExtFitnessExercise and hands it to the listener.
 */
package es.fenravel.ui.fitness;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import es.fenravel.R;
import es.fenravel.common.ClickHolder;
import es.fenravel.common.PositionClickListener;
import es.fenravel.entities.routines.ExtFitnessExercise;
import es.fenravel.skins.AppSkins;
import es.fenravel.ui.base.adapter.ArrayAdapter;
import es.fenravel.ui.views.image.PercentageImageView;
import es.fenravel.utils.UiUtil;

import java.util.List;

public class FitnessExercisesAdapter extends ArrayAdapter<FitnessExercisesAdapter.ListItem, RecyclerView.ViewHolder> {

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder; any other
     * value makes onCreateViewHolder throw.
     */
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_ITEM = 2;

    /**
     * Optional; while it is null, row clicks are ignored.
     */
    private FitnessExercisesAdapterListener mListener;

    /**
     * Passed to each header holder when it is created, which applies it to the header's container.
     */
    private final AppSkins mAppSkins;

    /**
     * One listener shared by every exercise row; it maps the clicked position back into items,
     * converts only IRoutineListItem entries, and drops the click when the conversion returns
     * null.
     */
    private PositionClickListener clickListener = new PositionClickListener() {
        @Override
        public void onClick(int position) {
            if (mListener != null) {
                ListItem listItem = items.get(position);
                IBaseRoutineItem item = listItem.listItem;
                if (item instanceof IRoutineListItem) {
                    ExtFitnessExercise fitnessExercise = ((IRoutineListItem) item).toExtFitnessExercise();
                    if (fitnessExercise != null)
                        mListener.onSelectFitnessVideo(fitnessExercise);
                }
            }
        }
    };

    public FitnessExercisesAdapter(AppSkins appSkins) {
        mAppSkins = appSkins;
    }

    /**
     * The header is added before its rows, so the next section's header closes each group; the
     * bottom-line logic in onBindViewHolder depends on this order.
     */
    public void add(ListItem headerItem, List<ListItem> items) {
        this.items.add(headerItem);
        this.items.addAll(items);
    }

    public void setListener(FitnessExercisesAdapterListener listener) {
        this.mListener = listener;
    }

    public void clear() {
        this.items.clear();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_HEADER:
                return FitnessCircuitViewHolder.build(inflater, parent, mAppSkins);
            case TYPE_ITEM:
                return FitnessExerciseViewHolder.build(inflater, parent);
            default:
                throw new IllegalArgumentException("Invalid viewType");
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ListItem listItem = items.get(position);
        IBaseRoutineItem item = listItem.listItem;
        // Branches on the holder class rather than the view type; both branches read image, title
        // and subtitle through IBaseRoutineItem.
        if (holder instanceof FitnessCircuitViewHolder) {
            FitnessCircuitViewHolder headerHolder = (FitnessCircuitViewHolder) holder;
            Glide.with(headerHolder.ivThumbnail).load(item.getImageUrl())
                    .into(headerHolder.ivThumbnail);

            headerHolder.tvTitle.setText(item.getTitle());
            headerHolder.tvSubtitle.setText(item.getSubtitle());
        } else if (holder instanceof FitnessExerciseViewHolder) {
            FitnessExerciseViewHolder itemHolder = (FitnessExerciseViewHolder) holder;
            Glide.with(itemHolder.ivThumbnail).load(item.getImageUrl())
                    .into(itemHolder.ivThumbnail);

            itemHolder.tvTitle.setText(item.getTitle());
            itemHolder.tvSubtitle.setText(item.getSubtitle());

            // Set again on every bind because holders are recycled across positions.
            itemHolder.setItemClickListener(clickListener);

            // Lines are hidden next to a section header and after the last item
            boolean showTopLine = !(position > 0 && items.get(position - 1).isSection);
            boolean showBottomLine = !(position < getItemCount() - 1 && items.get(position + 1).isSection ||
                    position == getItemCount() - 1);
            // INVISIBLE rather than GONE keeps the space of the line, so row heights stay equal.
            UiUtil.setViewVisibility(itemHolder.viewTopLine, showTopLine ? View.VISIBLE : View.INVISIBLE);
            UiUtil.setViewVisibility(itemHolder.viewBottomLine, showBottomLine ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        ListItem listItem = items.get(position);
        if (listItem.isSection) {
            return TYPE_HEADER;
        } else {
            return TYPE_ITEM;
        }
    }

    public interface FitnessExercisesAdapterListener {

        void onSelectFitnessVideo(ExtFitnessExercise fitnessExercise);
    }

    /**
     * A clickable row holder that keeps references to its thumbnail, texts and the two separator
     * lines toggled during binding.
     */
    public static class FitnessExerciseViewHolder extends ClickHolder {

        private final PercentageImageView ivThumbnail;
        private final TextView tvTitle;
        private final TextView tvSubtitle;
        private final View viewTopLine;
        private final View viewBottomLine;

        private FitnessExerciseViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.list_item_fitness_exercise, parent, false));

            ivThumbnail = itemView.findViewById(R.id.iv_thumbnail);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvSubtitle = itemView.findViewById(R.id.tv_subtitle);
            viewTopLine = itemView.findViewById(R.id.view_top_line);
            viewBottomLine = itemView.findViewById(R.id.view_bottom_line);

            ivThumbnail.setCropYCenterOffsetPct(1);
        }

        public static FitnessExerciseViewHolder build(LayoutInflater inflater, ViewGroup parent) {
            return new FitnessExerciseViewHolder(inflater, parent);
        }
    }

    public static class FitnessCircuitViewHolder extends RecyclerView.ViewHolder {

        private final PercentageImageView ivThumbnail;
        private final TextView tvTitle;
        private final TextView tvSubtitle;

        /**
         * The skin is applied once when the holder is created, not on each bind, so it stays with
         * the view while the holder is recycled.
         */
        private FitnessCircuitViewHolder(LayoutInflater inflater, ViewGroup parent, AppSkins appSkins) {
            super(inflater.inflate(R.layout.list_item_fitness_circuit, parent, false));

            View ll_container = itemView.findViewById(R.id.ll_container);
            ivThumbnail = itemView.findViewById(R.id.iv_thumbnail);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvSubtitle = itemView.findViewById(R.id.tv_subtitle);

            ivThumbnail.setCropYCenterOffsetPct(1);
            appSkins.apply(ll_container);
        }

        public static FitnessCircuitViewHolder build(LayoutInflater inflater, ViewGroup parent,
                                                     AppSkins appSkins) {
            return new FitnessCircuitViewHolder(inflater, parent, appSkins);
        }
    }

    /**
     * Pairs a routine item with its section flag; the private constructor limits creation to the
     * two factories, so headers always take IRoutineListHeader with true and rows IRoutineListItem
     * with false.
     */
    public static class ListItem {

        private final boolean isSection;
        private final IBaseRoutineItem listItem;

        private ListItem(boolean isSection, IBaseRoutineItem listItem) {
            this.isSection = isSection;
            this.listItem = listItem;
        }

        public static ListItem buildHeader(IRoutineListHeader listHeader) {
            return new ListItem(true, listHeader);
        }

        public static ListItem buildItem(IRoutineListItem listHeader) {
            return new ListItem(false, listHeader);
        }
    }
}
