package es.fenravel.ui.views.image;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that fills its bounds like centerCrop, but chooses which part of the image stays
 * visible. The Y offset is the share of the cut-off height taken from the top: 0 shows the top of
 * the image, 0.5 its centre (the default) and 1 its bottom. The X offset always stays centred.
 */
public class PercentageImageView extends AppCompatImageView {

    private float cropYCenterOffsetPct = 0.5f;
    private final Matrix cropMatrix = new Matrix();

    public PercentageImageView(Context context) {
        super(context);
        init();
    }

    public PercentageImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PercentageImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * Values outside 0 to 1 are clamped.
     */
    public void setCropYCenterOffsetPct(float cropYCenterOffsetPct) {
        this.cropYCenterOffsetPct = Math.max(0f, Math.min(1f, cropYCenterOffsetPct));
        updateCropMatrix();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        updateCropMatrix();
        return changed;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateCropMatrix();
    }

    /**
     * Example: a 100x200 image in a 100x100 view keeps scale 1 and, at offset 1, moves up by 100
     * so its lower half shows.
     */
    private void updateCropMatrix() {
        Drawable drawable = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (drawable == null || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();
        if (drawableWidth <= 0 || drawableHeight <= 0) {
            return;
        }

        float scale = Math.max((float) viewWidth / drawableWidth, (float) viewHeight / drawableHeight);
        float dx = (viewWidth - drawableWidth * scale) / 2f;
        float dy = (viewHeight - drawableHeight * scale) * cropYCenterOffsetPct;

        cropMatrix.setScale(scale, scale);
        cropMatrix.postTranslate(Math.round(dx), Math.round(dy));
        setImageMatrix(cropMatrix);
    }
}
