/*
 * Hosts one fragment at a time in fl_fragment_container, inside the layout returned by getLayout.
 * onCreate adds the fragment from createFragment only when the container is empty, so a fragment
 * the manager restored after recreation is not doubled. Add calls commit allowing state loss,
 * while replace calls use plain commit. When a replace commit throws IllegalStateException, the
 * fragment and tag are parked in two fields and the replace is tried once more in the next
 * onStart. It also adds or removes views in root_content_container when the layout has one.
 */
package es.fenravel.ui.base.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import es.fenravel.R;

public abstract class SinglePaneActivity extends BaseActivity {

    /**
     * Fragment whose replace threw IllegalStateException; non-null means a retry is pending for
     * onStart.
     */
    private Fragment loselessStateFragment;
    /**
     * Tag paired with the pending fragment; null makes the retried replace use no tag.
     */
    private String loselessStateFragmentTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        // Skips creation when the container already holds a fragment, such as one restored from
        // savedInstanceState, so a second copy is not stacked on it.
        if (getCurrentFragment() == null) {
            Fragment fragment = createFragment();
            if (fragment != null) {
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.fl_fragment_container, fragment)
                        .commit();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // replaceFragmentLosslessState clears both pending fields whether the retry succeeds or
        // throws again, so a parked fragment is retried only once.
        if (loselessStateFragment != null) {
            replaceFragmentLosslessState(getSupportFragmentManager()
                    .beginTransaction(), loselessStateFragment, loselessStateFragmentTag);
        }

    }

    public void addFragment(Fragment fragment, boolean animate, boolean addToBackStack) {
        // Uses the class simple name as tag, so back stack entries work with this overload; two
        // instances of one class share that tag.
        addFragment(fragment, animate, addToBackStack, fragment.getClass().getSimpleName());
    }

    public void addFragment(Fragment fragment, boolean animate, boolean addToBackStack, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();

        if (animate) {
            transaction.setCustomAnimations(android.R.animator.fade_in,
                    android.R.animator.fade_out);
        }

        // A back stack entry is made only with a non-empty tag; with a null or empty tag the
        // addToBackStack flag is silently ignored.
        if (addToBackStack && !TextUtils.isEmpty(tag)) {
            transaction.addToBackStack(tag);
        }

        // commitAllowingStateLoss lets the add go through after state is saved; any exception
        // thrown here is only printed and the fragment is not added.
        try {
            if (TextUtils.isEmpty(tag)) {
                transaction.add(R.id.fl_fragment_container, fragment).commitAllowingStateLoss();
            } else {
                transaction.add(R.id.fl_fragment_container, fragment, tag).commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void replaceFragment(Fragment fragment, boolean animate, String tag) {

        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();

        if (animate) {
            transaction.setCustomAnimations(android.R.animator.fade_in,
                    android.R.animator.fade_out);
        }

        // A commit that throws IllegalStateException is caught inside and the fragment is parked
        // for onStart instead of being lost.
        replaceFragmentSafelly(transaction, fragment, tag);

    }


    public void replaceFragment(Fragment fragment, boolean animate) {
        // A null tag means no tag is set on the fragment.
        replaceFragment(fragment, animate, null);
    }

    public void replaceFragment(Fragment fragment) {
        replaceFragment(fragment, false, null);
    }

    public void replaceFragment(Fragment fragment, boolean animate, boolean addToBackStack, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();

        if (animate) {
            transaction.setCustomAnimations(android.R.animator.fade_in,
                    android.R.animator.fade_out);
        }

        // Same rule as in addFragment: no tag, no back stack entry.
        if (addToBackStack && !TextUtils.isEmpty(tag)) {
            transaction.addToBackStack(tag);
        }

        replaceFragmentSafelly(transaction, fragment, tag);

    }

    public void replaceFragment(Fragment fragment, boolean animate, boolean addToBackStack) {
        replaceFragment(fragment, animate, addToBackStack, fragment.getClass().getSimpleName());
    }


    /**
     * Called only from onStart; on a second IllegalStateException the pending fragment is dropped,
     * not parked again.
     */
    private void replaceFragmentLosslessState(FragmentTransaction transaction, Fragment fragment, String fragmentTag) {
        try {
            replaceFragment(transaction, fragment, fragmentTag);
        } catch (IllegalStateException e) {
            loselessStateFragment = null;
            loselessStateFragmentTag = null;
        }
    }

    private void replaceFragmentSafelly(FragmentTransaction transaction, Fragment fragment, String fragmentTag) {

        try {
            replaceFragment(transaction, fragment, fragmentTag);
        } catch (IllegalStateException e) {
            // Remember the fragment so the replacement can be retried in onStart
            loselessStateFragment = fragment;
            loselessStateFragmentTag = fragmentTag;
        }
    }

    /**
     * Shared by both wrappers. The pending fields are cleared only after commit returns, so a
     * throwing commit leaves them for the caller's catch block to set or clear.
     */
    private void replaceFragment(FragmentTransaction transaction, Fragment fragment, String fragmentTag) {
        if (TextUtils.isEmpty(fragmentTag)) {
            transaction.replace(R.id.fl_fragment_container, fragment).commit();
        } else {
            transaction.replace(R.id.fl_fragment_container, fragment, fragmentTag).commit();
        }
        loselessStateFragment = null;
        loselessStateFragmentTag = null;
    }


    /**
     * Does nothing when the current layout has no root_content_container, for example a subclass
     * layout from getLayout that omits it.
     */
    public void addViewToRoot(View view) {
        ViewGroup rootContentContainer = (ViewGroup) findViewById(R.id.root_content_container);
        if (rootContentContainer == null) {
            return;
        }
        rootContentContainer.addView(view);
    }

    public void removeViewFromRoot(View view) {
        ViewGroup rootContentContainer = (ViewGroup) findViewById(R.id.root_content_container);
        if (rootContentContainer == null) {
            return;
        }
        rootContentContainer.removeView(view);
    }

    /**
     * A subclass may return another layout, but it must contain fl_fragment_container, which every
     * fragment method here targets.
     */
    protected int getLayout() {
        return R.layout.activity_single_pane;
    }

    /**
     * Called only from onCreate when the container is empty; returning null leaves the container
     * empty.
     */
    protected abstract Fragment createFragment();

    @Override
    protected View[] getSkinViews() {
        return null;
    }

    /**
     * Returns null when the container holds no fragment, which is the case onCreate checks for.
     */
    protected Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container);
    }
}
