/*
 * Shows a swipeable tutorial for one measurement type. The type comes from the fragment arguments,
 * and it selects which TutorialAdapter subclass fills the ViewPager. The dot indicator is then
 * bound to that pager.
 */
package es.fenravel.ui.measurement.tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import es.fenravel.R;
import es.fenravel.ui.base.fragment.SkinFragment;

public class TutorialFragment extends SkinFragment {
    private static final String TYPE = "TYPE";

    /**
     * Stores the type in the arguments so that onViewCreated can read it after the fragment is
     * recreated.
     */
    public static TutorialFragment getInstance(final int type) {
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, type);
        TutorialFragment fragment = new TutorialFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tutorial_pager, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        final Bundle args = getArguments();
        if (args != null) {
            final ViewPager pager = view.findViewById(R.id.pager);

            // A missing key reads as 0, which is the wrist tutorial.
            final int type = args.getInt(TYPE);

            // Types 0, 1 and 3 map to the wrist, arm and scale adapters; any other value leaves
            // the pager without an adapter. Child adapters use getChildFragmentManager because the
            // pages are nested inside this fragment.
            switch (type) {
                case 0:
                    pager.setAdapter(new WristTutorialAdapter(getChildFragmentManager()));
                    break;

                case 1:
                    pager.setAdapter(new ArmTutorialAdapter(getChildFragmentManager()));
                    break;

                case 3:
                    pager.setAdapter(new ScaleTutorialAdapter(getChildFragmentManager()));
                    break;
            }

            final TabLayout tabLayout = view.findViewById(R.id.tabDots);
            // The second argument makes the tabs follow later changes to the pager's adapter.
            tabLayout.setupWithViewPager(pager, true);
        }
    }

    @Override
    protected View[] getSkinViews() {
        return new View[]{getView()};
    }
}
