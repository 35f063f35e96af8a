// Stand-in for ViewPagerIndicator (com.viewpagerindicator), AndroidX build: PageIndicator, a view that follows a ViewPager's pages.
package com.viewpagerindicator;

import androidx.viewpager.widget.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

    /** Binds the indicator to the pager. */
    void setViewPager(ViewPager view);

    /** Binds the indicator to the pager and moves it to initialPosition. */
    void setViewPager(ViewPager view, int initialPosition);

    /** Moves both the pager and the indicator to the item. */
    void setCurrentItem(int item);

    /** Receives the pager's page change events after the indicator. */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /** Redraws after the pager's adapter changed its page count. */
    void notifyDataSetChanged();
}
