package es.fenravel.network;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a paged list: the payload under "data" plus the page numbers. A next_page of 0 means
 * there is no further page.
 */
public class PaginationDataWrapper<Response>
{
    @SerializedName("data")
    private Response data;
    @SerializedName("current_page")
    private int currentPage;
    @SerializedName("last_page")
    private int lastPage;
    @SerializedName("next_page")
    private int nextPage;
    @SerializedName("per_page")
    private int perPageCount;

    /**
     * Presents a complete list as page 1 of 1 with no next page. Every item is on that page, so the
     * page size is the item count, and never below 1 because callers divide by it.
     */
    public static <T> PaginationDataWrapper<List<T>> singlePageWrapper(List<T> data)
    {
        PaginationDataWrapper<List<T>> wrapper = new PaginationDataWrapper<>();
        wrapper.data = data;
        wrapper.currentPage = 1;
        wrapper.lastPage = 1;
        wrapper.nextPage = 0;
        wrapper.perPageCount = Math.max(1, data != null ? data.size() : 0);
        return wrapper;
    }

    public Response getData()
    {
        return data;
    }

    public int getCurrentPage()
    {
        return currentPage;
    }

    public int getLastPage()
    {
        return lastPage;
    }

    public int getNextPage()
    {
        return nextPage;
    }

    public int getPerPageCount()
    {
        return perPageCount;
    }
}
