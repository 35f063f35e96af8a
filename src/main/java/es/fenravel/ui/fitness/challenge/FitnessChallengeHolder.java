/*
 * Holds the views of one challenge list row. create inflates the row layout without attaching it
 * to the parent, as RecyclerView requires, and the constructor looks up the calories, duration,
 * date, title and thumbnail views once, so binding does not search the tree again.
 */
package es.fenravel.ui.fitness.challenge;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import es.fenravel.R;
import es.fenravel.common.ClickHolder;

public class FitnessChallengeHolder extends ClickHolder {
    public final TextView caloriesTextView;
    public final ImageView contentImageView;
    public final TextView expireDateTextView;
    public final TextView titleTextView;
    public final TextView durationVideoTextView;

    /**
     * Private so rows are only built through create, which supplies the matching layout.
     */
    private FitnessChallengeHolder(View itemView) {
        super(itemView);
        caloriesTextView = itemView.findViewById(R.id.tv_kcal);
        durationVideoTextView = itemView.findViewById(R.id.tv_time);
        expireDateTextView = itemView.findViewById(R.id.tv_expire_date);
        titleTextView = itemView.findViewById(R.id.tv_title);
        contentImageView = itemView.findViewById(R.id.iv_thumbnail);
    }

    public static FitnessChallengeHolder create(LayoutInflater inflater, ViewGroup parent) {
        View itemView =
                inflater.inflate(
                        R.layout.list_item_fitness_challenge,
                        parent,
                        false);
        return new FitnessChallengeHolder(itemView);
    }

}
