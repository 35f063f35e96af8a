/*
 * Shows a ViewPager built by UiUtil.buildViewPager as the fragment's whole view and exposes it
 * through getViewPager so callers can configure it.
 */
package es.fenravel.ui.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import es.fenravel.utils.UiUtil;

public class ViewPagerFragment extends BaseFragment {

    private ViewPager viewPager;

    @Override
    public View onCreateView ( LayoutInflater inflater, @Nullable ViewGroup container,
                               @Nullable Bundle savedInstanceState ) {

        Context context;

        // Prefers the parent container's context and falls back to the inflater's when there is no
        // container.
        if (container != null) context = container.getContext();

        else context = inflater.getContext();

        viewPager = UiUtil.buildViewPager( context );
        return viewPager;
    }

    /**
     * Null before onCreateView.
     */
    public ViewPager getViewPager() { return viewPager; }
}
