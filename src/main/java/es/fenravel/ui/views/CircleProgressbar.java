package es.fenravel.ui.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import es.fenravel.R;
import es.fenravel.interfaces.IStyleColorView;

/**
 * Ring-shaped progress view. A faint full ring is drawn under an arc covering the progress, from
 * 0 to 100 starting at the top and going clockwise. While waiting for a value, an infinite
 * animation spins a quarter arc around the ring instead. The style colour paints the arc.
 */
public class CircleProgressbar extends View implements IStyleColorView {

    private static final float MAX_PROGRESS = 100f;
    private static final float START_ANGLE = -90f;
    private static final float INFINITE_SWEEP_ANGLE = 90f;
    private static final long INFINITE_TURN_DURATION = 1200;
    /**
     * Diameter used for a side left to wrap_content.
     */
    private static final int DEFAULT_SIZE_DP = 120;
    /**
     * Alpha of the background ring when its colour comes from the progress colour.
     */
    private static final int BACKGROUND_ALPHA = 0x40;

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();

    private float progress = 0f;
    private float rotation = 0f;
    private boolean isInfinite = false;
    private boolean hasBackgroundColor = false;
    /**
     * Set when the view leaves the window while spinning, so the spin starts again on return.
     */
    private boolean resumeInfinite = false;

    private ValueAnimator progressAnimator;
    private ValueAnimator infiniteAnimator;

    public CircleProgressbar(Context context) {
        super(context);
        init(context, null);
    }

    public CircleProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CircleProgressbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        int progressColor = ContextCompat.getColor(context, R.color.progress_bar_color);
        float strokeWidth = 4 * getResources().getDisplayMetrics().density;
        int backgroundColor = 0;

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressbar);
            progressColor = typedArray.getColor(R.styleable.CircleProgressbar_cpb_progressColor, progressColor);
            strokeWidth = typedArray.getDimension(R.styleable.CircleProgressbar_cpb_strokeWidth, strokeWidth);
            hasBackgroundColor = typedArray.hasValue(R.styleable.CircleProgressbar_cpb_backgroundColor);
            backgroundColor = typedArray.getColor(R.styleable.CircleProgressbar_cpb_backgroundColor, 0);
            progress = clampProgress(typedArray.getFloat(R.styleable.CircleProgressbar_cpb_progress, 0f));
            typedArray.recycle();
        }

        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(strokeWidth);

        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);

        setProgressColor(progressColor);
        if (hasBackgroundColor) {
            backgroundPaint.setColor(backgroundColor);
        }
    }

    private void setProgressColor(int color) {
        progressPaint.setColor(color);
        // Without its own colour the ring follows the arc colour, faded.
        if (!hasBackgroundColor) {
            backgroundPaint.setColor(Color.argb(BACKGROUND_ALPHA, Color.red(color), Color.green(color), Color.blue(color)));
        }
        invalidate();
    }

    private static float clampProgress(float value) {
        return Math.max(0f, Math.min(MAX_PROGRESS, value));
    }

    /**
     * Moves the arc from the current progress to the given one, clamped to 0..100, over duration
     * milliseconds. A running infinite animation is stopped first.
     */
    public void setProgressWithAnimation(float progress, int duration) {
        stopInfiniteAnimation();
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        progressAnimator = ValueAnimator.ofFloat(this.progress, clampProgress(progress));
        progressAnimator.setDuration(Math.max(0, duration));
        progressAnimator.setInterpolator(new DecelerateInterpolator());
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                CircleProgressbar.this.progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        progressAnimator.start();
    }

    /**
     * Spins a quarter arc until stopInfiniteAnimation or setProgressWithAnimation is called.
     * Calling it while it already runs does nothing.
     */
    public void startInfiniteAnimation() {
        if (isInfinite) {
            return;
        }
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        isInfinite = true;
        infiniteAnimator = ValueAnimator.ofFloat(0f, 360f);
        infiniteAnimator.setDuration(INFINITE_TURN_DURATION);
        infiniteAnimator.setRepeatCount(ValueAnimator.INFINITE);
        infiniteAnimator.setInterpolator(new LinearInterpolator());
        infiniteAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rotation = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        infiniteAnimator.start();
    }

    /**
     * The arc goes back to showing the progress value.
     */
    public void stopInfiniteAnimation() {
        isInfinite = false;
        resumeInfinite = false;
        if (infiniteAnimator != null) {
            infiniteAnimator.cancel();
            infiniteAnimator = null;
        }
        rotation = 0f;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (resumeInfinite) {
            resumeInfinite = false;
            startInfiniteAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        resumeInfinite = isInfinite;
        // Animators would otherwise keep running, and keep this view, after it leaves the screen.
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        if (infiniteAnimator != null) {
            infiniteAnimator.cancel();
            infiniteAnimator = null;
        }
        isInfinite = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultSize = Math.round(DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(defaultSize, widthMeasureSpec), resolveSize(defaultSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = progressPaint.getStrokeWidth() / 2f;
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(width, height);
        float left = getPaddingLeft() + (width - size) / 2f + inset;
        float top = getPaddingTop() + (height - size) / 2f + inset;
        arcBounds.set(left, top, left + size - 2 * inset, top + size - 2 * inset);

        canvas.drawOval(arcBounds, backgroundPaint);
        if (isInfinite) {
            canvas.drawArc(arcBounds, START_ANGLE + rotation, INFINITE_SWEEP_ANGLE, false, progressPaint);
        } else if (progress > 0f) {
            canvas.drawArc(arcBounds, START_ANGLE, 360f * progress / MAX_PROGRESS, false, progressPaint);
        }
    }

    @Override
    public void applyStyleColor(int styleDataColor) {
        setProgressColor(styleDataColor);
    }
}
