/*
 * Uses a RecyclerView built in code and sized to fill its parent as the fragment's whole view.
 * Setting an adapter and layout manager is left to whoever gets it through getRecyclerView, and
 * notifyContentChanged refreshes it.
 */
package es.fenravel.ui.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewFragment extends Fragment {

    private RecyclerView recyclerView;

    @Override
    public View onCreateView ( LayoutInflater inflater, @Nullable ViewGroup container,
                               @Nullable Bundle savedInstanceState ) {

        recyclerView = new RecyclerView( inflater.getContext() );
        recyclerView.setLayoutParams( new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT ) );
        return recyclerView;
    }

    /**
     * Null until onCreateView has run.
     */
    public RecyclerView getRecyclerView() { return recyclerView; }


    /**
     * Notifies, if it's necessary, that the content has changed.
     */
    @UiThread
    public void notifyContentChanged () {

        // With no adapter nothing happens. With one, every item is rebound because no changed
        // range is given. getRecyclerView must already be non-null, so this belongs after
        // onCreateView.
        RecyclerView.Adapter adapter = getRecyclerView().getAdapter();
        if (adapter != null) adapter.notifyDataSetChanged();
    }

}
