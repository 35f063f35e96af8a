/*
 * A RecyclerView adapter that lists subscription options, each row showing a SubscriptionModel
 * title and message. applyPlans replaces the adapter's own list and redraws all rows. Every row
 * shares one PositionClickListener, which passes the clicked position to the
 * SubscribeOptionCallback given to the constructor.
 */
package es.fenravel.ui.subscription;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import es.fenravel.R;
import es.fenravel.common.ClickHolder;
import es.fenravel.common.PositionClickListener;
import es.fenravel.entities.SubscriptionModel;

import java.util.ArrayList;
import java.util.List;

public class SubscribeOptionsAdapter extends RecyclerView.Adapter<SubscribeOptionsAdapter.Holder> {
    /**
     * The adapter keeps its own copy of the models, so later changes to the caller's list show up
     * only after another applyPlans call.
     */
    private final List<SubscriptionModel> plans = new ArrayList<>();
    private SubscribeOptionCallback callback;
    /**
     * One listener instance serves every row, and taps are ignored while callback is null.
     */
    private PositionClickListener positionClickListener = new PositionClickListener() {
        @Override
        public void onClick(int position) {
            if (callback != null)
                callback.onSubscribeOptionSelected(position);
        }
    };

    public SubscribeOptionsAdapter(SubscribeOptionCallback callback) {
        this.callback = callback;
    }

    /**
     * The argument must not be null, because size() is called on it. An empty list clears every
     * row, since the clear happens before the size check.
     */
    public void applyPlans(List<SubscriptionModel> plans) {
        this.plans.clear();
        if (plans.size() > 0) {
            this.plans.addAll(plans);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return Holder.init(LayoutInflater.from(viewGroup.getContext()), viewGroup);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int i) {
        SubscriptionModel model = plans.get(i);
        // The listener is set again on every bind because holders are recycled between positions.
        holder.setItemClickListener(positionClickListener);
        holder.titleTv.setText(model.getTitle());
        holder.descriptionTv.setText(model.getMessage());
    }

    @Override
    public int getItemCount() {
        return plans.size();
    }

    static class Holder extends ClickHolder {

        private final TextView titleTv;
        private final TextView descriptionTv;

        private Holder(@NonNull View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.title);
            // Both views must exist in list_item_subscribe_option, or the setText calls in
            // onBindViewHolder will fail.
            descriptionTv = itemView.findViewById(R.id.description);
        }

        public static Holder init(LayoutInflater inflater, ViewGroup viewGroup) {
            return new Holder(inflater.inflate(R.layout.list_item_subscribe_option, viewGroup, false));
        }
    }

    public interface SubscribeOptionCallback {

        void onSubscribeOptionSelected(int position);
    }
}
