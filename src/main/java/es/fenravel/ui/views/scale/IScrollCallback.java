package es.fenravel.ui.views.scale;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Receives scaling and scroll events from ScaleLayoutManager and ScaleRecyclerView. Every ratio
 * passed is clamped to 0..1, where 1 means the view is drawn at its full height.
 */
public interface IScrollCallback {

    /**
     * Callback with the top view that is being scaled.
     *
     * @param scaledView scaled item
     * @param ratio      scale value
     */
    void onTopViewScale(View scaledView, float ratio);

    /**
     * Callback with the bottom view that is being scaled.
     *
     * @param scaledView scaled item
     * @param ratio      scale value
     */
    void onBottomViewScale(View scaledView, float ratio);

    /**
     * Callback when a scroll action was ended.
     *
     * @param currentViewHolder item that is shown at the end of the scroll action
     */
    void onScrollFinished(RecyclerView.ViewHolder currentViewHolder);

    /**
     * Callback when a scroll action was started.
     */
    void onScrollStarted();
}
