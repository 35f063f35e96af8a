/*
 * Wraps RecyclerView with a fixed ScaleLayoutManager, snaps to an item when scrolling stops, and
 * reports the shown item. When the scroll state turns idle, idleStateScrollRunnable chooses an
 * item and scrollToView smooth-scrolls it to the top. During that snap the scroll listener is
 * removed for 800 ms so the snap's own scroll cannot queue another snap. After 400 ms
 * idleScrollRunnable passes the shown item's ViewHolder to the layout manager's finished callback.
 * A touch listener blocks downward drags while the first item is visible, and fling speed is
 * capped at 2000 in each direction.
 */
package es.fenravel.ui.views.scale;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ScaleRecyclerView extends RecyclerView {

    /**
     * Min velocity threshold.
     */
    private static final int MIN_VELOCITY_Y = -2000;
    /**
     * Max velocity threshold.
     */
    private static final int MAX_VELOCITY_Y = 2000;

    /**
     * Delay of rechecking scroll state.
     */
    private static final long CHECK_SCROLL_DELAY = 400;
    /**
     * Delay of rechecking the attached scroll listener.
     */
    private static final long ATTACHMENT_SCROLL_DELAY = 800;

    /**
     * The last motion event moved.
     */
    private MotionEvent lastMoveEvent;
    /**
     * The down motion event.
     */
    private MotionEvent down;
    /**
     * Handler to recheck attached listener.
     */
    private Handler scrollAttachmentHandler = new Handler();
    /**
     * Handler to recheck scroll state.
     */
    private Handler idleScrollHandler = new Handler();
    private ScaleLayoutManager layoutManager;
    /**
     * Restores the scroll listener that scrollToView removes.
     */
    private Runnable scrollAttachmentRunnable = new Runnable() {
        @Override
        public void run() {
            attachScrollListener();
        }
    };
    private Runnable idleScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Prefers the first fully visible item and falls back to the first partly visible one;
            // if no view or ViewHolder is found it logs and reports nothing.
            int firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            View currentView = null;
            if (firstVisiblePosition >= 0) {
                currentView = layoutManager.findViewByPosition(firstVisiblePosition);
            }
            if (currentView == null) {
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                if (firstVisiblePosition >= 0) {
                    currentView = layoutManager.findViewByPosition(firstVisiblePosition);
                }
            }

            if (currentView == null) {
                Log.e("idleScrollRunnable", "missing view for position:" + firstVisiblePosition);
                return;
            }
            ViewHolder viewHolder = findContainingViewHolder(currentView);
            if (viewHolder == null) {
                Log.e("idleScrollRunnable", "not found viewHolder for position:" + firstVisiblePosition);
                return;
            }
            layoutManager.throwScrollFinished(viewHolder);
        }
    };

    private OnScrollListener scrollListener = new OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int i, int i1) {
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Any state change seen by the listener drops a finished report that is still waiting.
            idleScrollHandler.removeCallbacksAndMessages(null);
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    // Removing first keeps at most one snap queued if idle is reported more than
                    // once.
                    removeCallbacks(idleStateScrollRunnable);
                    post(idleStateScrollRunnable);
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    // Dragging reports the start and then falls through to cancel the pending
                    // report, as settling does.
                    layoutManager.throwScrollStarted();
                    // falls through
                case RecyclerView.SCROLL_STATE_SETTLING:
                    cancelCheckIdleScrollState();
                    break;
            }
        }
    };

    /**
     * The runnable is used to scroll to the right view when scrolling is finished.
     */
    private Runnable idleStateScrollRunnable = new Runnable() {
        @Override
        public void run() {
            int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            if (firstVisiblePosition < 0) {
                return;
            }
            View firstView = layoutManager.findViewByPosition(firstVisiblePosition);
            if (firstView == null) {
                Log.e("scrollDy", "missing firstView to po:" + firstVisiblePosition);
                return;
            }
            View secondView = layoutManager.findViewByPosition(firstVisiblePosition + 1);
            // Example: in a 1920-high list half is 960; a second item with its top at 500 is
            // chosen, one at 1200 is not, and the snap distance is the chosen view's top.
            int half = layoutManager.getHeight() / 2;
            if (secondView != null && secondView.getTop() > 0 && secondView.getTop() < half) {
                firstView = secondView;
            }
            scrollToView(firstView);
        }
    };

    public ScaleRecyclerView(Context context) {
        super(context);
        initView(context);
    }

    public ScaleRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ScaleRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        layoutManager = new ScaleLayoutManager(context);
        // super is called directly because this class's own setLayoutManager ignores every call.
        super.setLayoutManager(layoutManager);
        attachScrollListener();
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_CANCEL:
                        resetState();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The first move is only recorded; later moves are compared with the one
                        // before.
                        if (lastMoveEvent == null) {
                            lastMoveEvent = MotionEvent.obtain(event);
                        } else {
                            // While item 0 is visible, a move with the finger going down is
                            // consumed, so RecyclerView does not scroll toward the top.
                            if (event.getY() > lastMoveEvent.getY()
                                    && layoutManager.findFirstVisibleItemPosition() == 0) {
                                return true;
                            }
                            lastMoveEvent.recycle();
                            lastMoveEvent = MotionEvent.obtain(event);
                        }
                        // Same check against the down event, catching moves whose overall
                        // direction since the press is downward.
                        if (down != null && event.getY() > down.getY()
                                && layoutManager.findFirstVisibleItemPosition() == 0) {
                            return true;
                        }
                        break;
                    case MotionEvent.ACTION_DOWN:
                        resetState();
                        down = MotionEvent.obtain(event);
                        break;
                    case MotionEvent.ACTION_UP:
                        if (lastMoveEvent != null && event.getY() > lastMoveEvent.getY()
                                && layoutManager.findFirstVisibleItemPosition() == 0) {
                            resetState();
                            // A 1-pixel smooth scroll takes the scroll state through settling to
                            // idle, so the listener snaps the list again.
                            smoothScrollBy(0, 1);
                            return true;
                        }
                        if (down != null && event.getY() > down.getY()
                                && layoutManager.findFirstVisibleItemPosition() == 0) {
                            resetState();
                            smoothScrollBy(0, 1);
                            return true;
                        }
                        // Each gesture end clears the recorded events.
                        resetState();
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Reset state.
     * 清除所有状态，将DOWN移动设置为空。
     */
    private void resetState() {
        // The stored events are copies made by MotionEvent.obtain, so they are recycled here.
        if (down != null) {
            down.recycle();
        }
        if (lastMoveEvent != null) {
            lastMoveEvent.recycle();
        }
        down = null;
        lastMoveEvent = null;
    }

    /**
     * Re-attaches the scroll listener, which is removed while scrolling to a view.
     */
    private void attachScrollListener() {
        // Removing first keeps the listener from being added twice.
        removeOnScrollListener(scrollListener);
        addOnScrollListener(scrollListener);
    }

    /**
     * Check idle scroll state.
     */
    private void checkIdleScrollState() {
        idleScrollHandler.postDelayed(idleScrollRunnable, CHECK_SCROLL_DELAY);
    }

    /**
     * Cancel check idle scroll state.
     */
    private void cancelCheckIdleScrollState() {
        idleScrollHandler.removeCallbacksAndMessages(null);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels pending snaps and reports, clears touch state, drops the adapter and tears down
        // the layout manager.
        idleScrollHandler.removeCallbacksAndMessages(null);
        scrollAttachmentHandler.removeCallbacksAndMessages(null);
        removeOnScrollListener(scrollListener);
        resetState();
        setAdapter(null);
        layoutManager.destroy();
    }

    private void scrollToView(View view) {
        // The listener is removed so the snap's own scroll does not start another snap; it is
        // restored after ATTACHMENT_SCROLL_DELAY, and the finished report runs after
        // CHECK_SCROLL_DELAY.
        removeOnScrollListener(scrollListener);
        smoothScrollBy(0, view.getTop());
        scrollAttachmentHandler.removeCallbacksAndMessages(null);
        scrollAttachmentHandler.postDelayed(scrollAttachmentRunnable, ATTACHMENT_SCROLL_DELAY);
        checkIdleScrollState();
    }

    public void scrollToItem(int position) {
        // Only an item that is currently laid out can be scrolled to; otherwise nothing happens
        // and no callback fires.
        View positionView = layoutManager.findViewByPosition(position);
        if (positionView == null) {
            return;
        }
        layoutManager.throwScrollStarted();
        scrollToView(positionView);
    }

    /**
     * Ignores every call, so the ScaleLayoutManager set in initView stays in place.
     */
    @Override
    public void setLayoutManager(LayoutManager layout) {
    }

    public void setIScrollCallback(IScrollCallback iScrollCallback) {
        layoutManager.setiScrollCallback(iScrollCallback);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // Example: 5000 becomes 2000 and -3500 becomes -2000; speeds within the limit pass
        // unchanged.
        if (Math.abs(velocityY) > MAX_VELOCITY_Y) {
            if (velocityY > 0) {
                velocityY = MAX_VELOCITY_Y;
            } else {
                velocityY = MIN_VELOCITY_Y;
            }
        }

        return super.fling(velocityX, velocityY);
    }
}
