package es.fenravel.ui.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view that slowly scrolls its text upwards, like a prompter, when the text is taller than
 * the view. Scrolling stays off until enableScroll() or forceScroll() allows it, so startScroll()
 * from the host's lifecycle does nothing before then. The scroll stops at the end of the text.
 */
public class VerticalScrollTextView extends AppCompatTextView {

    /**
     * Scroll speed in dp per second.
     */
    private static final float SCROLL_SPEED_DP = 20f;
    private static final long FRAME_DELAY = 40;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean isScrollEnabled = false;
    private boolean isScrolling = false;
    private float scrollPosition = 0f;

    private final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isScrolling) {
                return;
            }
            int maxScroll = getMaxScroll();
            // Before the first layout the height is unknown, so the next frame tries again.
            if (getLayout() != null && maxScroll <= getScrollY() && getHeight() > 0) {
                isScrolling = false;
                return;
            }
            float step = SCROLL_SPEED_DP * getResources().getDisplayMetrics().density * FRAME_DELAY / 1000f;
            scrollPosition = Math.min(scrollPosition + step, Math.max(maxScroll, 0));
            scrollTo(0, Math.round(scrollPosition));
            handler.postDelayed(this, FRAME_DELAY);
        }
    };

    public VerticalScrollTextView(Context context) {
        super(context);
    }

    public VerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalScrollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * New text starts again from its top.
     */
    public void setText(String text) {
        super.setText(text);
        scrollPosition = 0f;
        scrollTo(0, 0);
    }

    /**
     * Allows scrolling without starting it.
     */
    public void enableScroll() {
        isScrollEnabled = true;
    }

    /**
     * Starts or resumes scrolling, if it is allowed.
     */
    public void startScroll() {
        if (!isScrollEnabled || isScrolling) {
            return;
        }
        isScrolling = true;
        handler.removeCallbacks(scrollRunnable);
        handler.postDelayed(scrollRunnable, FRAME_DELAY);
    }

    /**
     * Allows scrolling and starts it at once.
     */
    public void forceScroll() {
        enableScroll();
        startScroll();
    }

    /**
     * Stops scrolling where it is. startScroll() continues from there.
     */
    public void pause() {
        isScrolling = false;
        handler.removeCallbacks(scrollRunnable);
    }

    private int getMaxScroll() {
        Layout layout = getLayout();
        if (layout == null) {
            return 0;
        }
        return layout.getHeight() + getTotalPaddingTop() + getTotalPaddingBottom() - getHeight();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        pause();
    }
}
