package es.fenravel.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Helper class to set height of RecyclerView child view
 * item height = 1/3 of grid height
 */
public class ProportionItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * The number of rows that fit in the visible height: each item gets one third of the
     * RecyclerView height.
     */
    public static final int DEFAULT_COUNT_BY_VERTICAL = 3;
    private int      spacing;
    private GridItemsSpanHelper gridItemsSpanHelper;

    public ProportionItemDecoration(int spacing, GridItemsSpanHelper gridItemsSpanHelper) {
        this.spacing = spacing;
        this.gridItemsSpanHelper = gridItemsSpanHelper;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int position = parent.getChildAdapterPosition(view);
        int column = gridItemsSpanHelper.getColumnIndex(position);
        int columnCount = gridItemsSpanHelper.getColumnCount(position);
        int firstRowColumnCount = gridItemsSpanHelper.getColumnCount(0);

        // calculate spaces betwen grid items
        outRect.left = spacing - column * spacing / columnCount;
        // With spacing 12 and 3 columns, column 0 gets left 12 and right 4, column 1 gets 8 and 8,
        // and column 2 gets 4 and 12. Neighbouring offsets add up to 12, and the outer edges also
        // get 12.
        outRect.right = (column + 1) * spacing / columnCount;

        // spacing has to be only around grid according to left column or right column
        // calculation gets one column in row / defined column in row
        if (position < columnCount && position < firstRowColumnCount) { // top edge
            outRect.top = spacing;
        }

        outRect.bottom = spacing; // item bottom

        // set height for every item = 1/3 of recycler height
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Before the first layout getHeight is still 0, so the measured height is used instead.
        int recyclerViewHeight = parent.getHeight() == 0 ? parent.getMeasuredHeight() : parent.getHeight();
        // For a 900 px RecyclerView with spacing 12, a first-row item gets 300 - 12 - 12 = 276 px
        // and later rows get 300 - 0 - 12 = 288 px.
        int height = recyclerViewHeight / DEFAULT_COUNT_BY_VERTICAL - outRect.top - outRect.bottom;
        if (lp.height != height) lp.height = height;
    }

}
