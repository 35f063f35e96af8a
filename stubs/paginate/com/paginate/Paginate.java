// Stand-in for Paginate (com.paginate): Paginate, loads the next page when a list is scrolled near its end.
package com.paginate;

import androidx.recyclerview.widget.RecyclerView;

import com.paginate.recycler.RecyclerPaginate;

public abstract class Paginate {

    public interface Callbacks {
        /** Asks for the next page. */
        void onLoadMore();

        /** True while a page is being loaded; no further load is asked for meanwhile. */
        boolean isLoading();

        /** True once every page is loaded; no further load is asked for. */
        boolean hasLoadedAllItems();
    }

    /** Shows (true) or hides (false) the loading row at the end of the list. */
    public abstract void setHasMoreDataToLoad(boolean hasMoreDataToLoad);

    /** Detaches from the list and gives it back its own adapter. */
    public abstract void unbind();

    public static RecyclerPaginate.Builder with(RecyclerView recyclerView, Callbacks callbacks) {
        return new RecyclerPaginate.Builder(recyclerView, callbacks);
    }
}
