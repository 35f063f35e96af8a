package es.fenravel.utils;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Slides the pager to its next page every SLIDE_INTERVAL milliseconds, going back to the first
 * page after the last. Any page change restarts the wait, dragging holds it, and the sliding stops
 * while the pager is detached from its window.
 */
public class ViewPagerSliding implements ViewPager.OnPageChangeListener {

    public static final long SLIDE_INTERVAL = 4000;

    private final ViewPager viewPager;

    private final Runnable slideRunnable = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = viewPager.getAdapter();
            // With fewer than two pages there is nothing to slide, but the check repeats so that
            // pages loaded later start sliding.
            if (adapter != null && adapter.getCount() > 1) {
                int next = (viewPager.getCurrentItem() + 1) % adapter.getCount();
                viewPager.setCurrentItem(next, true);
            }
            schedule();
        }
    };

    public ViewPagerSliding(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                schedule();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                viewPager.removeCallbacks(slideRunnable);
            }
        });
        if (viewPager.isAttachedToWindow()) {
            schedule();
        }
    }

    private void schedule() {
        viewPager.removeCallbacks(slideRunnable);
        viewPager.postDelayed(slideRunnable, SLIDE_INTERVAL);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Do Nothing
    }

    @Override
    public void onPageSelected(int position) {
        if (viewPager.isAttachedToWindow()) {
            schedule();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The wait starts again once the user lets go of the page.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            viewPager.removeCallbacks(slideRunnable);
        } else if (state == ViewPager.SCROLL_STATE_IDLE && viewPager.isAttachedToWindow()) {
            schedule();
        }
    }
}
