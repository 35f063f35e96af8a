/*
 * Pager adapter that pairs each model with an enabled flag and counts only the enabled pairs as
 * pages. Every flag starts true in the constructor, and subclasses turn pages off through disable.
 * getItem builds a fragment through initFragment only on first request for a position, then keeps
 * it in a SparseArray.
 */
package es.fenravel.ui.base.adapter;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import es.fenravel.entities.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * Used to enable or disable accordingly the fragment from the view pager
 * @param <Model>
 */
public abstract class ExcludeFragmentViewPager<Model> extends FragmentPagerAdapter {

    protected final List<Pair<Boolean, Model>> models;
    protected SparseArray<Fragment> fragmentHashMap;

    public ExcludeFragmentViewPager(List<Model> models, FragmentManager fm) {
        super(fm);
        fragmentHashMap = new SparseArray<>();
        this.models = new ArrayList<>();
        for (Model model : models) {
            this.models.add(new Pair<Boolean, Model>(true, model));
        }
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        fragment = fragmentHashMap.get(position);
        if (fragment == null) {
            fragment = initFragment(position);
            // The cache is keyed by position, so a position keeps returning the fragment first
            // built for it even if the models change later.
            fragmentHashMap.put(position, fragment);
        }
        return fragment;
    }

    public abstract Fragment initFragment(int position);

    @Override
    public int getCount() {
        int count = 0;
        for (Pair<Boolean, Model> n : this.models) {
            // Example: three models with one disabled give a count of 2. The flag is unboxed here,
            // so it must not be null.
            count = n.first == true ? count + 1 : count;
        }
        return count;
    }

    public abstract void disable(Model type);

}
