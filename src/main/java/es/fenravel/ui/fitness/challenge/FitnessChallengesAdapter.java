/*
 * Binds paged ChallengeVideo items to list rows, holding them in the inherited items list.
 * setChallenges merges one page into that list and sends matching change notifications. Every
 * notification also resets currentCalendar through the observer registered in the constructor, so
 * rows compare their availability date against the time of the last data change rather than the
 * time of each bind. onBindViewHolder fills a row from its item, loads the thumbnail with Glide
 * and dims rows whose date is missing or not yet passed.
 */
package es.fenravel.ui.fitness.challenge;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import es.fenravel.R;
import es.fenravel.common.PositionClickListener;
import es.fenravel.entities.routines.ChallengeVideo;
import es.fenravel.ui.base.adapter.ArrayAdapter;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.UiUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FitnessChallengesAdapter extends ArrayAdapter<ChallengeVideo, FitnessChallengeHolder> {
    /**
     * Reset on every data notification; only rows whose availability date is strictly earlier than
     * this time are shown undimmed.
     */
    private Calendar currentCalendar;
    /**
     * The three format strings are read once from resources in the constructor.
     */
    private final String expireDatePattern;
    private final String videoDurationFormatter;
    private final String caloriesFormatter;
    private PositionClickListener clickListener;

    public FitnessChallengesAdapter(Context context) {
        currentCalendar = Calendar.getInstance();
        videoDurationFormatter = TextManager.getTextByRes(context, R.string.challenge_list_video_time_format);
        caloriesFormatter = TextManager.getTextByRes(context, R.string.challenge_list_calories_format);
        expireDatePattern = TextManager.getTextByRes(context, R.string.challenge_list_expire_time_format);
        // Each kind of change notification replaces currentCalendar with the current time, so rows
        // bound after any data refresh are judged against the moment of that refresh.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                currentCalendar = Calendar.getInstance();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                currentCalendar = Calendar.getInstance();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
                currentCalendar = Calendar.getInstance();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                currentCalendar = Calendar.getInstance();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                currentCalendar = Calendar.getInstance();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                currentCalendar = Calendar.getInstance();
            }
        });
    }

    /**
     * Merges one page into items: page 1 replaces everything, a later page keeps the first
     * (newPage - 1) * countPerPAge items and appends data after them, and page 0 or below empties
     * the list. For example, with 20 per page and 45 items held, loading page 2 keeps 20 items and
     * appends the new rows.
     */
    public void setChallenges(List<ChallengeVideo> data, int newPage, int countPerPAge) {
        int previousSize = items.size();
        int newDataSize = data.size();
        if (newPage > 0) {
            if (newPage == 1) {
                items.clear();
                items.addAll(data);
            } else {
                // Count of items that belong to earlier pages; anything past it is an older copy
                // of this or later pages and is dropped.
                int lastSize = (newPage - 1) * countPerPAge;
                // When fewer items are held than the earlier pages should contain, data is simply
                // appended after what is there.
                if (items.size() > lastSize) {
                    // subList is a view backed by items, so it is copied before items is cleared.
                    List<ChallengeVideo> preList = new ArrayList<>(items.subList(0, lastSize));
                    items.clear();
                    items.addAll(preList);
                    items.addAll(data);
                } else {
                    items.addAll(data);
                }

            }
        } else {
            items.clear();
        }
        int selfLoadedSize = items.size();
        // Nothing was shown and nothing is loaded, so no notification is needed.
        if (previousSize == 0 && selfLoadedSize == 0) {
            return;
        }
        // Same size means the last newDataSize rows are treated as replaced; for example 40 items
        // before and after a 20-item page 2 notifies rows 20 to 39 as changed.
        if (previousSize == selfLoadedSize) {
            notifyItemRangeChanged(selfLoadedSize - newDataSize, newDataSize);
        } else if (selfLoadedSize > previousSize) {
            notifyItemRangeChanged(0, previousSize);
            notifyItemRangeInserted(previousSize, selfLoadedSize - previousSize);
        } else {
            // A shrunken list is refreshed as a whole.
            notifyDataSetChanged();
        }
    }

    public void setClickListener(PositionClickListener clickListener) {
        this.clickListener = clickListener;
    }


    @Override
    public FitnessChallengeHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        return FitnessChallengeHolder.create(inflater, viewGroup);
    }

    @Override
    public void onBindViewHolder(final FitnessChallengeHolder holder, int position) {
        ChallengeVideo item = items.get(position);
        String thumbImage = item.getAvailableIntroImageUrl();
        String duration = item.getDuration();
        // A missing duration is shown as "0" in the duration format.
        if (TextUtils.isEmpty(duration)) {
            duration = "0";
        }
        // Rows are recycled, so with no thumbnail any Glide load on this view is cancelled and the
        // old image cleared; otherwise the previous row's picture would stay.
        if (TextUtils.isEmpty(thumbImage)) {
            Glide.with(holder.contentImageView).clear(holder.contentImageView);
            holder.contentImageView.setImageBitmap(null);
        } else {
            Glide.with(holder.contentImageView).load(thumbImage).into(holder.contentImageView);
        }
        holder.durationVideoTextView.setText(TextManager.format(videoDurationFormatter, duration));
        long availableDate = item.getAvailableFromTime();
        // An availability date of 0 or less counts as no date: the date text is cleared and the
        // row is dimmed like a challenge that has not started.
        if (availableDate > 0) {
            String destTime = TextManager.getTextManager().getFormattedDateText(expireDatePattern, availableDate);
            holder.expireDateTextView.setText(destTime);
            // Each branch sets the overlay state explicitly because a recycled view may still
            // carry the other one; the change is posted to run later on the UI thread rather than
            // during binding.
            if (currentCalendar.getTimeInMillis() > availableDate) {
                holder.itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        UiUtil.clearDarkOverlay(holder.itemView);
                    }
                });
            } else {
                holder.itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        UiUtil.applyDarkOverlay(holder.itemView, 0.6f);
                    }
                });
            }
        } else {
            holder.expireDateTextView.setText(null);
            holder.itemView.post(new Runnable() {
                @Override
                public void run() {
                    UiUtil.applyDarkOverlay(holder.itemView, 0.6f);
                }
            });
        }
        // The listener from setClickListener is handed over on each bind, so rows bound before a
        // new listener is set keep the old one until rebound.
        holder.setItemClickListener(clickListener);
        holder.caloriesTextView.setText(TextManager.format(caloriesFormatter, item.getCalories()));
        holder.titleTextView.setText(item.getTitle());
    }
}
