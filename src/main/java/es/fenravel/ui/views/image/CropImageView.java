/*
 * Shows a picture inside a rectangular or oval crop window that the user can pinch-zoom, pan and
 * double-tap to zoom, and keeps the composed result in a bitmap that getCroppedBitmap returns.
 * Images and backgrounds handed to the view are held aside rather than displayed. configurePadding
 * sizes the content area, creates the crop bitmap and installs it as the drawable the ImageView
 * actually shows. Touch events edit a shared Matrix; onDraw clamps it, paints the mask, the
 * background and the transformed image into the crop bitmap, draws the stroke over it, then
 * invalidates itself so it redraws every frame. onDraw relies on a layout with a positive content
 * size having created the crop canvas.
 */
package es.fenravel.ui.views.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import es.fenravel.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CropImageView extends AppCompatImageView {

    /**
     * Scratch array for Matrix.getValues in onDraw, reused every frame.
     */
    private final float[] values = new float[9];
    /**
     * Zoom and pan applied to the image after it is stretched into the content area; every
     * configurePadding call resets it.
     */
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint();
    /**
     * Source bounds used when drawing the background bitmap, kept in step with the background that
     * is set.
     */
    private final Rect backgroundRect = new Rect();
    private final Rect originalRect = new Rect();
    /**
     * Content area in crop-bitmap coordinates with its origin at 0,0; rectF holds the same
     * rectangle as floats and also supplies the pan limits.
     */
    private final Rect rectI = new Rect();
    private final RectF rectF = new RectF();
    /**
     * Pending double-tap zoom, where 0 means none; onDraw steps the matrix toward it and sets it
     * back to 0 once reached. The focus pair is in content coordinates.
     */
    private float scaleTarget = 0;
    private float scaleTargetFocusX = 0;
    private float scaleTargetFocusY = 0;
    /**
     * Limits for the matrix X scale: minScaleX makes the image cover the content area, and
     * maxScaleX is minScaleX times maxScale.
     */
    private float maxScaleX;
    private float minScaleX;
    private float maxScale;
    private int shape;
    private int strokeColor;
    private int strokeWidth;
    private Canvas cropCanvas;
    private Drawable backgroundDrawable;
    private BitmapDrawable originalDrawable;
    private BitmapDrawable cropDrawable;
    private Bitmap backgroundBitmap;
    private Bitmap cropBitmap;
    private GradientDrawable stroke;
    /**
     * False until the first changed layout, so that layout adds the stroke width to the padding
     * exactly once.
     */
    private boolean strokePadded;
    private long lastClickTime;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CropImageView, defStyleAttr, 0);
        maxScale = a.getFloat(R.styleable.CropImageView_cipv_maxScale, DEFAULT_MAX_SCALE);
        shape = a.getInteger(R.styleable.CropImageView_cipv_shape, DEFAULT_SHAPE);
        // A reference attribute is resolved through its resource; otherwise the literal color or
        // dimension is read.
        int resourceId = a.getResourceId(R.styleable.CropImageView_cipv_strokeColor, 0);
        if (resourceId == 0) {
            strokeColor = a.getColor(R.styleable.CropImageView_cipv_strokeColor, DEFAULT_STROKE_COLOR);
        } else {
            strokeColor = getResources().getColor(resourceId);
        }
        resourceId = a.getResourceId(R.styleable.CropImageView_cipv_strokeWidth, 0);
        if (resourceId == 0) {
            strokeWidth = a.getDimensionPixelSize(R.styleable.CropImageView_cipv_strokeWidth, 0);
        } else {
            strokeWidth = getResources().getDimensionPixelSize(resourceId);
        }
        a.recycle();

        paint.setAntiAlias(true);

        // If a background was set while the superclass constructor ran, paint was still null then,
        // so its color is applied here; transparent becomes white so the mask drawn with this
        // paint in onDraw is not invisible.
        if (backgroundDrawable instanceof ColorDrawable) {
            int color = ((ColorDrawable) backgroundDrawable).getColor();
            paint.setColor(color != Color.TRANSPARENT ? color : Color.WHITE);
        }
    }

    /* click and scale */

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Move events that carry historical samples pan the image, and also pinch when more than
        // one pointer is down; each pointer is compared with its oldest historical sample (index
        // 0).
        int pointerCount = event.getPointerCount();
        if (event.getHistorySize() > 0) {
            float[] values = new float[9];
            if (pointerCount > 1) {
                int centerX = 0;
                int centerY = 0;
                for (int i = 0; i < pointerCount; i++) {
                    centerX += event.getX(i);
                    centerY += event.getY(i);
                }
                centerX /= pointerCount;
                centerY /= pointerCount;
                int totalX = 0;
                int totalY = 0;
                for (int i = 0; i < pointerCount; i++) {
                    float x = event.getX(i);
                    float oldX = event.getHistoricalX(i, 0);
                    // Movement toward the center counts negative and movement away positive, so
                    // spreading fingers zooms in. Example: two fingers each moving 10 px outward
                    // horizontally give totalX 20 and scale 1 + 0.003 × 20 = 1.06.
                    totalX += centerX < x && x < oldX || centerX > x && x > oldX
                            ? -Math.abs(x - oldX)
                            : Math.abs(x - oldX);
                    float y = event.getY(i);
                    float oldY = event.getHistoricalY(i, 0);
                    totalY += centerY < y && y < oldY || centerY > y && y > oldY
                            ? -Math.abs(y - oldY)
                            : Math.abs(y - oldY);
                }
                float scale = 1 + (0.003f * (totalX + totalY));
                matrix.getValues(values);
                // Keeps the resulting X scale between minScaleX and maxScaleX; the Y scale follows
                // because both axes get the same factor.
                if ((values[Matrix.MSCALE_X] * scale) < minScaleX) {
                    scale = minScaleX / values[Matrix.MSCALE_X];
                } else if ((values[Matrix.MSCALE_X] * scale) > maxScaleX) {
                    scale = maxScaleX / values[Matrix.MSCALE_X];
                }
                matrix.postScale(scale, scale, centerX, centerY);
            }
            // Pan uses the summed deltas of all pointers, truncated to int.
            int totalX = 0;
            int totalY = 0;
            for (int i = 0; i < pointerCount; i++) {
                totalX += event.getX(i) - event.getHistoricalX(i, 0);
                totalY += event.getY(i) - event.getHistoricalY(i, 0);
            }
            float translateX = totalX;
            float translateY = totalY;
            matrix.getValues(values);
            // The translation is kept between content size × (1 − scale) and 0, so no image edge
            // moves inside the content area. Example: width 400 at scale 2 allows X translations
            // from −400 to 0.
            if ((values[Matrix.MTRANS_X] + translateX) > 0) {
                translateX = -values[Matrix.MTRANS_X];
            } else if ((values[Matrix.MTRANS_X] + translateX) < (rectF.right * (1 - values[Matrix.MSCALE_X]))) {
                translateX = (rectF.right * (1 - values[Matrix.MSCALE_X])) - values[Matrix.MTRANS_X];
            }
            if ((values[Matrix.MTRANS_Y] + translateY) > 0) {
                translateY = -values[Matrix.MTRANS_Y];
            } else if ((values[Matrix.MTRANS_Y] + translateY) < (rectF.bottom * (1 - values[Matrix.MSCALE_Y]))) {
                translateY = (rectF.bottom * (1 - values[Matrix.MSCALE_Y])) - values[Matrix.MTRANS_Y];
            }
            matrix.postTranslate(translateX, translateY);
        } else if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            long newClickTime = System.currentTimeMillis();
            long delta = newClickTime - lastClickTime;
            if (delta < DOUBLE_TOUCH_DELAY) {
                float[] values = new float[9];
                matrix.getValues(values);
                scaleTarget = maxScaleX - values[Matrix.MSCALE_X] > values[Matrix.MSCALE_X] - minScaleX ? maxScaleX : minScaleX;
                scaleTargetFocusX = event.getX() - getPaddingStart();
                scaleTargetFocusY = event.getY() - getPaddingTop();
            }
            lastClickTime = newClickTime;
            performClick();
        }
        return true;
    }

    /* draw and measure */

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // On the first changed layout strokePadded is false, so configurePadding goes from 0 to
        // strokeWidth and adds the stroke to the padding; later layouts pass equal widths and only
        // recompute sizes.
        if (changed) {
            configurePadding(strokePadded ? strokeWidth : 0, strokeWidth);
            strokePadded = true;
            Bitmap backgroundBitmap = getBackgroundBitmap();
            if (backgroundBitmap != null) {
                backgroundRect.set(0, 0, backgroundBitmap.getWidth(), backgroundBitmap.getHeight());
            }
            Bitmap originalBitmap = getBitmap();
            if (originalBitmap != null) {
                originalRect.set(0, 0, originalBitmap.getWidth(), originalBitmap.getHeight());
            }
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap originalBitmap = getBitmap();
        Bitmap backgroundBitmap = getBackgroundBitmap();
        int backgroundColor = getBackgroundColor();
        // With no image, no background bitmap, no rasterized background and no color, nothing is
        // composited and plain ImageView drawing is used.
        if (originalBitmap == null && backgroundBitmap == null && this.backgroundBitmap == null && backgroundColor == Color.TRANSPARENT) {
            super.onDraw(canvas);
            return;
        }
        // Animates a double-tap zoom. While the scale is more than 0.15 from the target, each
        // frame applies up to three 5% steps; a final exact step then lands on the target and
        // clears scaleTarget. Example: zooming from 1.0 toward 2.5 multiplies by 1.05³ ≈ 1.158 per
        // frame. The translation is then clamped as in onTouchEvent.
        if (scaleTarget > 0) {
            for (int i = 0; i < 3; i++) {
                matrix.getValues(values);
                float scaleX;
                if (scaleTarget - values[Matrix.MSCALE_X] > 0.15f) {
                    scaleX = 1.05f;
                } else if (values[Matrix.MSCALE_X] - scaleTarget > 0.15f) {
                    scaleX = 0.95f;
                } else {
                    scaleX = scaleTarget / values[Matrix.MSCALE_X];
                    scaleTarget = 0;
                }
                matrix.postScale(scaleX, scaleX, scaleTargetFocusX, scaleTargetFocusY);
                if (scaleTarget == 0) {
                    break;
                }
            }
            matrix.getValues(values);
            float translateX = 0;
            float translateY = 0;
            if (values[Matrix.MTRANS_X] > 0) {
                translateX = -values[Matrix.MTRANS_X];
            } else if (values[Matrix.MTRANS_X] < (rectF.right * (1 - values[Matrix.MSCALE_X]))) {
                translateX = (rectF.right * (1 - values[Matrix.MSCALE_X])) - values[Matrix.MTRANS_X];
            }
            if (values[Matrix.MTRANS_Y] > 0) {
                translateY = -values[Matrix.MTRANS_Y];
            } else if (values[Matrix.MTRANS_Y] < (rectF.bottom * (1 - values[Matrix.MSCALE_Y]))) {
                translateY = (rectF.bottom * (1 - values[Matrix.MSCALE_Y])) - values[Matrix.MTRANS_Y];
            }
            matrix.postTranslate(translateX, translateY);
        }
        // The oval, or a filled rectangle when there is a background color, is drawn in the paint
        // color. SRC_IN (no color) or SRC_ATOP (with color) then limits later layers to pixels
        // already drawn; a rectangle without a color draws no mask.
        if (shape == Shape.OVAL) {
            cropCanvas.drawOval(rectF, paint);
            paint.setXfermode(backgroundColor == Color.TRANSPARENT ? sourceIn : sourceAtop);
        } else if (backgroundColor != Color.TRANSPARENT) {
            cropCanvas.drawRect(rectF, paint);
            paint.setXfermode(sourceAtop);
        }
        // A background bitmap is scaled from its own bounds into the content area; a rasterized
        // drawable is already content-sized and is copied 1:1.
        if (backgroundBitmap != null) {
            cropCanvas.drawBitmap(backgroundBitmap, backgroundRect, rectI, paint);
            paint.setXfermode(sourceAtop);
        } else if (this.backgroundBitmap != null) {
            cropCanvas.drawBitmap(this.backgroundBitmap, rectI, rectI, paint);
            paint.setXfermode(sourceAtop);
        }
        // Only the image passes through the matrix; save and restore keep the matrix off the next
        // frame's mask and background.
        cropCanvas.save();
        cropCanvas.concat(matrix);
        if (originalBitmap != null) {
            cropCanvas.drawBitmap(originalBitmap, originalRect, rectI, paint);
        }
        cropCanvas.restore();
        // Reset so that the next frame's mask draws with normal blending.
        paint.setXfermode(null);
        // super.onDraw shows cropDrawable, which wraps cropBitmap; the stroke is drawn on the view
        // canvas above it.
        super.onDraw(canvas);
        if (stroke != null) {
            stroke.draw(canvas);
        }
        // Redraws continuously, which is what advances the zoom animation.
        invalidate();
    }

    /* background */

    @Override
    public void setBackgroundDrawable(Drawable backgroundDrawable) {
        // The superclass method is never called, so the View paints no background of its own; the
        // drawable only appears where onDraw composites it. A BitmapDrawable is drawn directly, a
        // ColorDrawable only sets the paint color, and any other drawable is rasterized by
        // configurePadding.
        if (backgroundDrawable instanceof BitmapDrawable) {
            if (backgroundDrawable != this.backgroundDrawable) {
                Bitmap bitmap = ((BitmapDrawable) backgroundDrawable).getBitmap();
                // backgroundRect and paint are still null while the superclass constructor runs,
                // hence these checks.
                if (backgroundRect != null && bitmap != null) {
                    backgroundRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                }
            }
        } else if (paint != null) {
            if (backgroundDrawable instanceof ColorDrawable) {
                int color = ((ColorDrawable) backgroundDrawable).getColor();
                paint.setColor(color != Color.TRANSPARENT ? color : Color.WHITE);
            } else {
                // Stored before configurePadding, which reads this field to rasterize it; the old
                // raster is dropped so it is rebuilt.
                this.backgroundDrawable = backgroundDrawable;
                backgroundBitmap = null;
                configurePadding(strokeWidth, strokeWidth);
            }
        }
        this.backgroundDrawable = backgroundDrawable;
        invalidate();
    }

    @Override
    public Drawable getBackground() {
        return backgroundDrawable == null ? super.getBackground() : backgroundDrawable;
    }

    public Bitmap getBackgroundBitmap() {
        return backgroundDrawable instanceof BitmapDrawable ? ((BitmapDrawable) backgroundDrawable).getBitmap() : null;
    }

    public int getBackgroundColor() {
        // Color.TRANSPARENT also means no color; onDraw treats it as absent.
        return backgroundDrawable instanceof ColorDrawable ? ((ColorDrawable) backgroundDrawable).getColor() : Color.TRANSPARENT;
    }

    /* crop bitmap */

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        // The only drawable that reaches ImageView as a BitmapDrawable is cropDrawable. Any other
        // bitmap drawable is copied to ARGB_8888 and kept as the source image, while a non-bitmap
        // drawable is displayed directly and clears the source.
        if (drawable == cropDrawable) {
            super.setImageDrawable(drawable);
        } else if (drawable instanceof BitmapDrawable) {
            if (drawable != originalDrawable) {
                Bitmap originalBitmap = ((BitmapDrawable) drawable).getBitmap();
                originalBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, false);
                originalDrawable = new BitmapDrawable(getResources(), originalBitmap);
                // originalRect is null if this runs during superclass construction.
                if (originalRect != null && originalBitmap != null) {
                    originalRect.set(0, 0, originalBitmap.getWidth(), originalBitmap.getHeight());
                }
            }
        } else {
            originalDrawable = null;
            super.setImageDrawable(drawable);
        }
        invalidate();
    }

    @Override
    public Drawable getDrawable() {
        // Returns the source image rather than the crop bitmap that is displayed.
        return originalDrawable == null ? super.getDrawable() : originalDrawable;
    }

    public Bitmap getBitmap() {
        return originalDrawable == null ? null : originalDrawable.getBitmap();
    }

    public Bitmap getCroppedBitmap() {
        // This is the live bitmap that onDraw keeps drawing into, not a copy, so its pixels change
        // on later frames.
        return cropBitmap;
    }

    /* properties */

    public float getMaxScale() {
        return maxScale;
    }

    public void setMaxScale(float maxScale) {
        if (this.maxScale != maxScale) {
            this.maxScale = maxScale;
            configureMaxScale();
        }
    }

    public int getShape() {
        return shape;
    }

    public void setShape(int shape) {
        if (this.shape != shape) {
            this.shape = shape;
            if (cropCanvas != null) {
                // The crop canvas is never cleared between frames, so pixels of the previous mask
                // are erased here.
                cropCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            }
            if (stroke != null) {
                // Shape values match GradientDrawable.RECTANGLE (0) and OVAL (1), so they pass
                // straight through.
                stroke.setShape(shape);
            }
        }
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        if (this.strokeColor != strokeColor) {
            this.strokeColor = strokeColor;
            // Without a stroke, the color is only stored and is used when configurePadding creates
            // one.
            if (stroke != null) {
                stroke.setStroke(strokeWidth, strokeColor);
            }
        }
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(int strokeWidth) {
        if (this.strokeWidth != strokeWidth) {
            // configurePadding swaps the old width for the new one inside the padding and stores
            // it.
            configurePadding(this.strokeWidth, strokeWidth);
        }
    }

    /* padding */

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        // The padding given is treated as already including the stroke; equal widths only
        // recompute the sizes.
        configurePadding(strokeWidth, strokeWidth);
    }

    @Override
    public void setPaddingRelative(int start, int top, int end, int bottom) {
        super.setPaddingRelative(start, top, end, bottom);
        configurePadding(strokeWidth, strokeWidth);
    }

    private void configureMaxScale() {
        // Example: minScaleX 1.5 with maxScale 2.5 gives maxScaleX 3.75.
        maxScaleX = minScaleX * maxScale;
    }

    private void configurePadding(int oldStrokeWidth, int newStrokeWidth) {
        // Base padding, with the current stroke removed.
        int paddingLeft = getPaddingLeft() - oldStrokeWidth;
        int paddingTop = getPaddingTop() - oldStrokeWidth;
        int paddingRight = getPaddingRight() - oldStrokeWidth;
        int paddingBottom = getPaddingBottom() - oldStrokeWidth;
        if (oldStrokeWidth != newStrokeWidth) {
            strokeWidth = newStrokeWidth;
            super.setPadding(paddingLeft + newStrokeWidth, paddingTop + newStrokeWidth, paddingRight + newStrokeWidth, paddingBottom + newStrokeWidth);
        }

        // Content size is the measured size minus the stroke on both sides and the base padding.
        // Example: 300×200 measured, base padding 10 all round and stroke 4 give 272×172. Before
        // measurement the size is 0 and the method returns early.
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        width -= (newStrokeWidth * 2);
        height -= (newStrokeWidth * 2);
        width -= (paddingLeft + paddingRight);
        height -= (paddingTop + paddingBottom);
        if (width <= 0 || height <= 0) {
            return;
        }

        rectI.set(0, 0, width, height);
        rectF.set(rectI);
        // The crop bitmap, canvas and drawable are recreated only when the size changes;
        // setImageDrawable installs the drawable so that ImageView displays it.
        if (cropBitmap == null || cropBitmap.getWidth() != width || cropBitmap.getHeight() != height) {
            cropBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            cropCanvas = new Canvas(cropBitmap);
            cropDrawable = new BitmapDrawable(getResources(), cropBitmap);
            setImageDrawable(cropDrawable);
        }

        // A drawable that is neither a bitmap nor a color is drawn once into a content-sized
        // bitmap, which onDraw copies.
        if (backgroundDrawable != null && !(backgroundDrawable instanceof BitmapDrawable) && !(backgroundDrawable instanceof ColorDrawable)) {
            if (backgroundBitmap == null || backgroundBitmap.getWidth() != width || backgroundBitmap.getHeight() != height) {
                backgroundBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(backgroundBitmap);
                backgroundDrawable.setBounds(0, 0, width, height);
                backgroundDrawable.draw(canvas);
            }
        }

        // Resets zoom and pan. The image, already stretched to the content area, is scaled along
        // the shorter side to cover a centered square whose side is the longer one. Example:
        // 200×300 gives minScaleX 1.5 and an X offset of 200 × (1 − 1.5) / 2 = −50; 300×200 scales
        // Y by 1.5 with a Y offset of −50.
        if (width < height) {
            minScaleX = (height * 1f) / width;
            matrix.setScale(minScaleX, 1);
            matrix.postTranslate((width * (1 - minScaleX)) / 2, 0);
        } else if (width > height) {
            minScaleX = 1;
            float minScaleY = (width * 1f) / height;
            matrix.setScale(minScaleX, minScaleY);
            matrix.postTranslate(0, (height * (1 - minScaleY)) / 2);
        } else {
            matrix.setScale(1, 1);
            minScaleX = 1;
        }

        configureMaxScale();
        // The stroke bounds run from the base padding to the measured edges, the band around the
        // content area; a zero width removes the stroke.
        if (newStrokeWidth > 0) {
            if (stroke == null) {
                stroke = new GradientDrawable();
                stroke.setShape(shape);
            }
            stroke.setStroke(newStrokeWidth, strokeColor);
            stroke.setBounds(paddingLeft, paddingTop, getMeasuredWidth() - paddingRight, getMeasuredHeight() - paddingBottom);
        } else {
            stroke = null;
        }
    }

    /* Constants */

    private static final PorterDuffXfermode sourceIn = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    private static final PorterDuffXfermode sourceAtop = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
    /**
     * Milliseconds, compared against System.currentTimeMillis differences.
     */
    private static final long DOUBLE_TOUCH_DELAY = 250;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({Shape.RECTANGLE, Shape.OVAL})
    public @interface Shape {
        int RECTANGLE = 0;
        int OVAL = 1;
    }

    private static final float DEFAULT_MAX_SCALE = 2.5f;
    private static final int DEFAULT_SHAPE = Shape.RECTANGLE;
    private static final int DEFAULT_STROKE_COLOR = Color.WHITE;
}
