/*
 * Implements every PageIndicator method, the page-change callbacks included, as an empty method.
 * An instance can therefore be passed wherever a PageIndicator is required, while it draws nothing
 * and keeps no state.
 */
package es.fenravel.utils;

import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.PageIndicator;

public class DefaultPageIndicator implements PageIndicator {

    @Override
    public void setViewPager(final ViewPager view) {
        // Do Nothing
    }

    @Override
    public void setViewPager(final ViewPager view, final int initialPosition) {
        // Do Nothing
    }

    @Override
    public void notifyDataSetChanged() {
        // Do Nothing
    }

    @Override
    public void setCurrentItem(final int item) {
        // Do Nothing
    }

    /**
     * The listener is dropped rather than stored, so it receives no page-change events through
     * this indicator.
     */
    @Override
    public void setOnPageChangeListener(final ViewPager.OnPageChangeListener listener) {
        // Do Nothing
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
        // Do Nothing
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
        // Do Nothing
    }

    @Override
    public void onPageSelected(final int position) {
        // Do Nothing
    }
}
