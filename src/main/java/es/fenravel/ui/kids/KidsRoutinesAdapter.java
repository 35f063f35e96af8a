/*
 * Renders kids routines into the fitness routine row layout and reports taps through a
 * ResultCallback. setItems replaces the inherited item list, and onBindViewHolder fills the image,
 * duration and title. Each ViewHolder's click listener looks up the item at its current position
 * and passes it to the callback set by setListener.
 */
package es.fenravel.ui.kids;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import es.fenravel.R;
import es.fenravel.entities.kids.KidsRoutine;
import es.fenravel.interfaces.ResultCallback;
import es.fenravel.ui.base.adapter.ArrayAdapter;
import es.fenravel.ui.views.image.PercentageImageView;
import es.fenravel.utils.TextManager;

import java.util.List;

public class KidsRoutinesAdapter extends ArrayAdapter<KidsRoutine, KidsRoutinesAdapter.ViewHolder> {
	private ResultCallback<KidsRoutine> listener;
	private final String timeFormatter;

	public KidsRoutinesAdapter(Context context) {
		// The duration placeholder text is resolved once here and reused for every row that is
		// bound.
		timeFormatter = TextManager.getTextByRes(context, R.string.kids_time_item_placeholder);
	}

	public void setItems(List<KidsRoutine> items) {
		// Clears before adding, so each call replaces the previous contents rather than appending
		// to them.
		this.items.clear();
		this.items.addAll(items);
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_fitness_routines, parent, false));
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
		KidsRoutine item = items.get(position);
		// The image falls back from thumbnail to full image to low-resolution image, and to the
		// launcher icon when all three are null.
		if (item.getThumbnail() != null) {
			Glide.with(holder.ivThumbnail)
					.load(item.getThumbnail())
					.into(holder.ivThumbnail);
		} else if (item.getImage() != null) {
			Glide.with(holder.ivThumbnail)
					.load(item.getImage())
					.into(holder.ivThumbnail);
		} else if (item.getLowResolutionImage() != null) {
			Glide.with(holder.ivThumbnail)
					.load(item.getLowResolutionImage())
					.into(holder.ivThumbnail);
		} else {
			Glide.with(holder.ivThumbnail)
					.load(R.mipmap.ic_launcher)
					.into(holder.ivThumbnail);
		}

		if (!TextUtils.isEmpty(item.getDuration())) {
			// The duration is shown in the kcal text view through the placeholder. An empty or
			// null duration sets empty text, so a recycled row keeps no stale value.
			holder.tvKcal.setText(TextManager.format(timeFormatter, String.valueOf(item.getDuration())));
		} else {
			holder.tvKcal.setText("");
		}

		// The time view is hidden on every bind, so it never shows for a kids routine.
		holder.tvTime.setVisibility(View.INVISIBLE);

		holder.tvTitle.setText(item.getTitle());
	}

	public void setListener(ResultCallback<KidsRoutine> listener) {
		this.listener = listener;
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		public final PercentageImageView ivThumbnail;
		public final TextView tvTime;
		public final TextView tvKcal;
		public final TextView tvTitle;

		public ViewHolder(View itemView) {
			super(itemView);
			ivThumbnail = itemView.findViewById(R.id.iv_thumbnail);
			tvTime = itemView.findViewById(R.id.tv_time);
			tvKcal = itemView.findViewById(R.id.tv_kcal);
			tvTitle = itemView.findViewById(R.id.tv_title);
			ivThumbnail.setCropYCenterOffsetPct(1.0f);

			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = getAdapterPosition();
					// NO_POSITION is skipped; getAdapterPosition returns it while a row is being
					// removed or the data awaits a layout pass.
					if (listener != null && position != RecyclerView.NO_POSITION) {
						KidsRoutine item = getItem(position);
						if (item != null) {
							listener.onResult(item);
						}
					}
				}
			});
		}
	}
}
