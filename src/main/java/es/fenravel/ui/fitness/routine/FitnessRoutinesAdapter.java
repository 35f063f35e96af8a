/*
 * Binds fitness routines to list rows showing a thumbnail, duration, calories and title, and
 * reports row taps by position to a listener. Callers replace the whole data set with
 * setListFitnessRoutines, and each row reads its routine by position from the inherited items
 * list. The duration template is loaded once at construction.
 */
package es.fenravel.ui.fitness.routine;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import es.fenravel.R;
import es.fenravel.entities.routines.FitnessRoutine;
import es.fenravel.ui.base.adapter.ArrayAdapter;
import es.fenravel.ui.views.image.PercentageImageView;
import es.fenravel.utils.TextManager;

import java.util.List;

public class FitnessRoutinesAdapter extends ArrayAdapter<FitnessRoutine, FitnessRoutinesAdapter.ViewHolder> {


    private FitnessRoutinesAdapterListener mListener;
    /**
     * Localized template loaded once. Each row's duration is formatted into it as a string.
     */
    private String mTimeFormatter;

    public FitnessRoutinesAdapter(Context context) {
        mTimeFormatter = TextManager.getTextByRes(context, R.string.fitness_videos_label_item_time);
    }

    public void setListFitnessRoutines(List<FitnessRoutine> fitnessRoutines) {
        // Replaces the previous contents instead of appending, then refreshes every row.
        items.clear();
        items.addAll(fitnessRoutines);
        notifyDataSetChanged();
    }

    public void setListener(FitnessRoutinesAdapterListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_fitness_routines, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final FitnessRoutine fitnessRoutine = items.get(position);

        Glide.with(holder.ivThumbnail).load(fitnessRoutine.getThumbnailUrl()).into(holder.ivThumbnail);
        // When the template is empty, the time view is not set at all.
        if (!TextUtils.isEmpty(mTimeFormatter)) {
            holder.tvTime.setText(TextManager.format(mTimeFormatter, String.valueOf(fitnessRoutine.getDuration())));
        }
        // Calories fill a numeric pattern, so a value of 250 reads 250 kcal if the helper follows
        // String.format rules.
        holder.tvKcal.setText(TextManager.format("%d kcal", fitnessRoutine.getCalories()));
        holder.tvTitle.setText(fitnessRoutine.getTitle());
    }

    public interface FitnessRoutinesAdapterListener {
        /**
         * Receives the adapter position at tap time, not the position the row was bound with.
         */
        void onClickFitnessRoutines(int position);
    }

    /**
     * A non-static inner class, so its click handler can read the adapter's current listener.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public final PercentageImageView ivThumbnail;
        public final TextView tvTime;
        public final TextView tvKcal;
        public final TextView tvTitle;

        public ViewHolder(View view) {
            super(view);
            ivThumbnail = (PercentageImageView)view.findViewById(R.id.iv_thumbnail);
            tvTime = (TextView)view.findViewById(R.id.tv_time);
            tvKcal = (TextView)view.findViewById(R.id.tv_kcal);
            tvTitle = (TextView)view.findViewById(R.id.tv_title);

            // Same thumbnail crop offset as the header image on the details screen.
            ivThumbnail.setCropYCenterOffsetPct(1.f);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = getAdapterPosition();
                    // A row being removed or not yet laid out reports NO_POSITION, and such taps
                    // are dropped. The listener is read at tap time, so one set after binding
                    // still receives taps.
                    if (mListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                        mListener.onClickFitnessRoutines(adapterPosition);
                    }
                }
            });
        }
    }
}
