/*
 * Image view that makes itself square from whichever side is pinned: an exact width with a
 * non-exact height yields width×width, and the reverse uses the height.
 */
package es.fenravel.ui.views.image;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquardImageView extends ImageView {
    public SquardImageView(Context context) {
        super(context);
    }

    public SquardImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquardImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(21)
    public SquardImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // When exactly one side is EXACTLY, that side sets both. Otherwise a zero-size side takes
        // the other's size, so width 480 with height 0 gives 480×480. In every other case the
        // normal ImageView measurement is used, and that result need not be square.
        if (widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY) {
            setMeasuredDimension(widthSize, widthSize);
        } else if (heightMode == MeasureSpec.EXACTLY && widthMode != MeasureSpec.EXACTLY) {
            setMeasuredDimension(heightSize, heightSize);
        } else if (heightSize == 0 && widthSize != 0) {
            setMeasuredDimension(widthSize, widthSize);
        } else if (heightSize != 0 && widthSize == 0) {
            setMeasuredDimension(heightSize, heightSize);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
