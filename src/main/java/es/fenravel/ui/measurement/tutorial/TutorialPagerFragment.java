/*
 * Hides the host activity's action bar and fills the inherited ViewPager with a single
 * MeasurementExplanationFragment, built from the message passed to newInstance. The fragment
 * listens for page changes, but all three listener methods are empty.
 */
package es.fenravel.ui.measurement.tutorial;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import es.fenravel.ui.base.adapter.FragmentViewPagerAdapter;
import es.fenravel.ui.base.fragment.ViewPagerFragment;
import es.fenravel.ui.measurement.fragment.MeasurementExplanationFragment;

import java.util.ArrayList;
import java.util.List;

public class TutorialPagerFragment extends ViewPagerFragment implements ViewPager.OnPageChangeListener {

    private final static String KEY_MESSAGE = "KEY_MESSAGE";

    /**
     * The message is kept in the arguments so that it survives recreation and reaches the
     * explanation page in onViewCreated.
     */
    public static TutorialPagerFragment newInstance(final String aMessage) {
        final TutorialPagerFragment fragment = new TutorialPagerFragment();
        Bundle args = new Bundle();
        args.putString(KEY_MESSAGE, aMessage);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
        // The list holds exactly one page, so the pager has nothing to swipe to.
        List<Fragment> fragmentList = new ArrayList<>();
        final MeasurementExplanationFragment fragment1 =
                MeasurementExplanationFragment.newInstance(getArguments().getString(KEY_MESSAGE));
        fragmentList.add(fragment1);

        FragmentViewPagerAdapter adapter =
                new FragmentViewPagerAdapter<Fragment>(getChildFragmentManager(), fragmentList);
        getViewPager().setAdapter(adapter);
        // The listener is registered on the same pager that getViewPager returns, after its
        // adapter has been set.
        getViewPager().addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
        //do nothing
    }

    @Override
    public void onPageSelected(int i) {
        //do nothing
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        //do nothing
    }

}
