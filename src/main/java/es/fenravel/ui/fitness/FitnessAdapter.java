/*
 * Adapts Fitness items to the generic ads list adapter by supplying each row's image, title, time
 * label, lock state and id, and creates rows through GenericAdsHolder.
 */
package es.fenravel.ui.fitness;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import es.fenravel.R;
import es.fenravel.entities.fitness.Fitness;
import es.fenravel.ui.adapters.GenericAdsAdapter;
import es.fenravel.ui.adapters.GenericAdsHolder;
import es.fenravel.utils.TextManager;

public class FitnessAdapter extends GenericAdsAdapter<Fitness, GenericAdsHolder> {

    /**
     * The time label template is read once in the constructor and reused for every row.
     */
    private final String fitnessDescriptionFormatter;

    public FitnessAdapter(Context context) {
        this.fitnessDescriptionFormatter = TextManager.getText(context, R.string.fitness_videos_label_item_time);
    }

    @Override
    protected String getDataItemImageUrl(Fitness data) {
        return data.getPossibeImageUrlByLowerQuality();
    }

    @Override
    protected String getDataItemTitle(Fitness data) {
        return data.getTitle();
    }

    @Override
    protected String getDataItemDescription(Fitness data) {
        String time = data.getDuration();
        // A null or empty duration shows as "0" in the formatted label rather than leaving the
        // value empty.
        time = TextUtils.isEmpty(time) ? "0" : time;
        return TextManager.format(fitnessDescriptionFormatter, time);
    }

    @Override
    protected boolean isDataItemLocked(Fitness data) {
        return data.isLocked();
    }

    @Override
    protected int getDataItemId(Fitness data) {
        return data.getId();
    }

    @NonNull
    @Override
    public GenericAdsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return GenericAdsHolder.init(LayoutInflater.from(parent.getContext()), parent);
    }
}
