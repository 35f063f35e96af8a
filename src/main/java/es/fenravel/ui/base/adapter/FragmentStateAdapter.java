/*
 * Works like FragmentAdapter but extends FragmentStatePagerAdapter, which saves and destroys
 * off-screen fragments instead of keeping them all in memory. The fragment list and titles are
 * kept by reference. Null titles give empty titles, and a position past the end of the titles
 * array throws.
 */
package es.fenravel.ui.base.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Adapter for state fragments.
 * @param <T> the type of the fragment.
 */
public class FragmentStateAdapter<T extends Fragment> extends FragmentStatePagerAdapter {

	private List<T> fragmentList;
	private String[] titles;

	public FragmentStateAdapter(FragmentManager fragmentManager, List<T> fragmentList, String[] titles) {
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
		return titles != null ? titles[position] : "";
	}
}
