/*
 * Pager adapter over a fragment list and an optional titles array supplied by the caller. Both are
 * kept by reference, so the adapter sees later changes to them.
 */
package es.fenravel.ui.base.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Fragment pager adapter
 * @param <T> the type of fragment
 */
public class FragmentAdapter<T extends Fragment> extends FragmentPagerAdapter {

    private List<T> fragmentList;
    private String[] titles;

    public FragmentAdapter(FragmentManager fragmentManager, List<T> fragmentList, String[] titles) {
        super(fragmentManager);
        this.fragmentList = fragmentList;
        this.titles = titles;
    }

    @Override
    public T getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With non-null titles, the position must be below the array length or an
        // ArrayIndexOutOfBoundsException is thrown; null titles give an empty title.
        return titles != null ? titles[position] : "";
    }

    public void updateTitle(String title, int position)
    {
        // Out-of-range positions and null titles are ignored; the new title is written into the
        // caller's array.
        if(titles != null && titles.length > position) {
            titles[position] = title;
        }
    }
}
