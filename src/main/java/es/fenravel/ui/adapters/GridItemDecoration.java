/*
 * Spaces the cells of a RecyclerView grid and resizes each cell to fit. For every child,
 * getItemOffsets takes its adapter position and derives its column. It then sets left, right and
 * top offsets so the gaps between columns come out equal. Last, it writes a width and height into
 * the child's GridLayoutManager layout params, from the parent's size less those offsets.
 */
package es.fenravel.ui.adapters;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridItemDecoration extends RecyclerView.ItemDecoration {
  private int mSpanCount;
  private int mSpacing;
  private boolean mIncludeEdge;

  public GridItemDecoration(int spanCount, int spacing, boolean includeEdge) {
    this.mSpanCount = spanCount;
    this.mSpacing = spacing;
    this.mIncludeEdge = includeEdge;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    super.getItemOffsets(outRect, view, parent, state);

    // Falls back to the layout position while the adapter position is unknown, and leaves the
    // offsets at zero if neither is known.
    int position = parent.getChildAdapterPosition(view); // item position
    if (position == RecyclerView.NO_POSITION) {
      position = parent.getChildLayoutPosition(view);
    }
    if (position == RecyclerView.NO_POSITION) {
      return;
    }
    // mSpanCount is a divisor here and below, so it must be positive.
    int column = position % mSpanCount; // item column

    if (mIncludeEdge) {
      // With spanCount 3 and spacing 30, the columns get left/right offsets of 30/10, 20/20 and
      // 10/30, so each inner gap sums to 30 and both outer edges get 30.
      outRect.left = mSpacing - column * mSpacing / mSpanCount; // spacing - column * ((1f / spanCount) * spacing)
      outRect.right = (column + 1) * mSpacing / mSpanCount; // (column + 1) * ((1f / spanCount) * spacing)

      outRect.top = mSpacing / 3;
      outRect.bottom = 0;
    } else {
      outRect.left = column * mSpacing / mSpanCount; // column * ((1f / spanCount) * spacing)
      outRect.right = mSpacing - (column + 1) * mSpacing / mSpanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)
      if (position >= mSpanCount) {
        outRect.top = mSpacing; // item top
      }
    }

    /* Size each item to its share of the parent, minus the offsets set above. */
    GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
    int parentWidth = parent.getWidth();
    int parentHeight = parent.getHeight();
    int finalWidth = (parentWidth / mSpanCount) - (outRect.left + outRect.right);
    int finalHeight = (parentHeight / mSpanCount) - (outRect.top + outRect.bottom);

    layoutParams.width = finalWidth;
    layoutParams.height = finalHeight;
  }
}
