/*
 * Base for overlay fragments: show adds the fragment over the activity's content view inside a
 * back-stack transaction, so back() or the system back key removes it again. Subclasses only name
 * the layout to inflate.
 */
package es.fenravel.ui.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public abstract class Popup extends Fragment {

    @Override
    public View onCreateView ( LayoutInflater inflater, @Nullable ViewGroup container,
                               @Nullable Bundle savedInstanceState ) {

        return inflater.inflate( getLayoutId(), container, false );
    }

    @LayoutRes protected abstract int getLayoutId();

    /**
     * Adding to android.R.id.content stacks the popup on top of whatever is already shown instead
     * of replacing it.
     */
    public void show ( FragmentActivity activity ) {

        activity.getSupportFragmentManager()
                .beginTransaction()
                .addToBackStack( null )
                .add( android.R.id.content, this )
                .commit();
    }

    /**
     * Pops the latest back-stack entry, which is this popup's if nothing was pushed after it.
     */
    protected void back () {

        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) fragmentManager.popBackStack();
    }
}
