/*
 * A ViewPager whose paging by touch can be switched off with setCanSwipe.
 */
package es.fenravel.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class SwipeViewPager extends ViewPager {
    private boolean canSwipe = true;

    public SwipeViewPager(@NonNull Context context) {
        super(context);
    }

    public SwipeViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent (MotionEvent ev) {
        try {
            // With canSwipe false the super call is skipped, so the pager neither intercepts nor
            // pages. An IllegalArgumentException from the pager's touch handling is logged, and
            // the flag is returned in place of the pager's result.
            return this.canSwipe && super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException exception) {
            Log.e(SwipeViewPager.class.getSimpleName(), "onInterceptTouchEvent", exception);
            return this.canSwipe;
        }
    }

    @Override
    public boolean onTouchEvent (MotionEvent ev) {
        try {
            // Same rule as above, for touches the pager receives directly.
            return this.canSwipe && super.onTouchEvent(ev);
        } catch (IllegalArgumentException exception) {
            Log.e(SwipeViewPager.class.getSimpleName(), "onTouchEvent", exception);
            return this.canSwipe;
        }
    }

    public void setCanSwipe(boolean canSwipe) {
        this.canSwipe = canSwipe;
    }

}
