/*
 * Sizes and draws a circular crop of the image: onSizeChanged rebuilds the circle path for each
 * new size, and onDraw clips the canvas to that path around the normal image drawing. Until the
 * first size change the path is empty and the image draws unclipped.
 */
package es.fenravel.ui.views.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that shows its image clipped to the largest circle centred in the view.
 */
public class CircleImageView extends AppCompatImageView {

    /**
     * Shared between onSizeChanged, which fills it, and onDraw, which clips to it.
     */
    private final Path clipPath = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The circle sits inside the padding. For example, 100x80 with no padding gives radius 40
        // around (50, 40).
        int contentWidth = w - getPaddingLeft() - getPaddingRight();
        int contentHeight = h - getPaddingTop() - getPaddingBottom();
        // addCircle appends to the path, so without the reset the circles of earlier sizes would
        // stay in the clip.
        clipPath.reset();
        clipPath.addCircle(getPaddingLeft() + contentWidth / 2f,
                getPaddingTop() + contentHeight / 2f,
                Math.min(contentWidth, contentHeight) / 2f,
                Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Clipping to an empty path would hide everything, so the image draws unclipped.
        if (clipPath.isEmpty()) {
            super.onDraw(canvas);
            return;
        }
        // Saving and restoring to the count keeps the clip from reaching whatever is drawn on the
        // canvas after this view.
        int count = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(count);
    }
}
