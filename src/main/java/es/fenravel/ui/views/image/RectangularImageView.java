/*
 * Image view that always measures half as tall as the width it is offered, ignoring the height
 * spec and both modes.
 */
package es.fenravel.ui.views.image;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RectangularImageView extends AppCompatImageView {
    public RectangularImageView(Context context) {
        super(context);
    }

    public RectangularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RectangularImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);

        // super.onMeasure is skipped, so the drawable's size plays no part; width 600 gives
        // 600×300, and integer division rounds down, so 601 also gives 300.
        setMeasuredDimension(width, width /2);
    }
}
