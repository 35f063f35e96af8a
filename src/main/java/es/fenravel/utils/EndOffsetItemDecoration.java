/*
 * Adds extra space after the last item of a RecyclerView: on the right edge for a horizontal
 * LinearLayoutManager and on the bottom edge otherwise. All other items keep the default offsets.
 */
package es.fenravel.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class EndOffsetItemDecoration extends RecyclerView.ItemDecoration {
    private int mOffsetPx;

    public EndOffsetItemDecoration(int offsetPx) {
        mOffsetPx = offsetPx;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int itemsCount = state.getItemCount();

        int itemPosition = parent.getChildAdapterPosition(view);
        if (itemPosition == itemsCount - 1) {
            // The parent's layout manager must be a LinearLayoutManager or a subclass, or this
            // cast fails. Example: with 10 items, only position 9 gets the offset.
            LinearLayoutManager lm = (LinearLayoutManager) parent.getLayoutManager();
            int orientation = lm.getOrientation();

            if (orientation == LinearLayoutManager.HORIZONTAL) {
                outRect.right = mOffsetPx;
            } else {
                outRect.bottom = mOffsetPx;
            }
        }
    }
}
