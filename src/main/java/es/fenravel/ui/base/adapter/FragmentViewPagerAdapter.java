/*
 * Pager adapter over its own copy of the given fragment list, so adding or removing fragments in
 * the caller's list afterwards does not change the pages. getItem throws for a position outside
 * the list.
 */
package es.fenravel.ui.base.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentViewPagerAdapter<FragmentType extends Fragment> extends FragmentPagerAdapter {

    private final List<FragmentType> fragmentList;

    public FragmentViewPagerAdapter(FragmentManager fm, List<FragmentType> fragmentList) {
        super(fm);
        this.fragmentList = new ArrayList<>();
        this.fragmentList.addAll(fragmentList);
    }

    @Override
    public FragmentType getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

}
