package es.fenravel.common;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds a vertical gap of spacePx below every item except the last, so the gaps only separate
 * items.
 */
public class VerticalSpaceDecoration extends RecyclerView.ItemDecoration {

    private final int spacePx;

    public VerticalSpaceDecoration(int spacePx) {
        this.spacePx = spacePx;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1) {
            outRect.bottom = spacePx;
        }
    }
}
