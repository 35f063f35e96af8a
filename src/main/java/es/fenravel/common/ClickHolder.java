/*
 * RecyclerView holder that forwards item taps to a PositionClickListener as the adapter position,
 * ignoring taps that come within 500 ms of the last accepted one.
 */
package es.fenravel.common;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ClickHolder extends RecyclerView.ViewHolder {

    public static final long DEFAULT_CLICK_DELAY = 500;

    protected PositionClickListener itemClickListener;

    protected long lastTimeClick = 0;

    public ClickHolder(@NonNull View itemView) {
        super(itemView);
        initClickListener(itemView);
    }

    protected void initClickListener(@NonNull View itemView) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    long currentTime = System.currentTimeMillis();
                    // For example, with an accepted tap at 1000 ms, a tap at 1300 is dropped (1300
                    // < 1500) and one at 1600 passes; the time is recorded before the position
                    // check.
                    if (currentTime < lastTimeClick + DEFAULT_CLICK_DELAY) return;
                    lastTimeClick = currentTime;
                    int position = getAdapterPosition();
                    // A negative position, meaning the holder has no adapter position, is not
                    // reported.
                    if (position >= 0) {
                        itemClickListener.onClick(position);
                    }
                }
            }
        });
    }

    public void disableClicks() {
        itemView.setClickable(false);
    }

    /**
     * Makes the view clickable again after disableClicks; clearClicks leaves the view clickable,
     * but its taps then do nothing.
     */
    public void setItemClickListener(PositionClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        if (itemView.isClickable()) return;
        itemView.setClickable(true);
    }

    public void clearClicks() {
        itemClickListener = null;
    }

}
