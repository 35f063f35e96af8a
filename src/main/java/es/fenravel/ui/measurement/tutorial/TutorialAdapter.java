package es.fenravel.ui.measurement.tutorial;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Pager of measurement tutorial pages: one TutorialItemFragment for each item of getItems().
 */
public abstract class TutorialAdapter extends FragmentPagerAdapter {

    private final TutorialItem[] items;

    public TutorialAdapter(FragmentManager fm) {
        super(fm);
        // Read once, so every page and the count come from the same array.
        items = getItems();
    }

    @Override
    public Fragment getItem(int position) {
        TutorialItem item = items[position];
        return TutorialItemFragment.getInstance(item.getImageId(), item.getMessageId());
    }

    @Override
    public int getCount() {
        return items.length;
    }

    public abstract TutorialItem[] getItems();
}
