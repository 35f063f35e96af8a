/*
 * Collects every page of fitness videos for a language into one list, and separately fetches
 * fitness categories. `getAllFitnessVideos` runs blocking `execute()` calls on a new
 * `PriorityThread`, follows the server's page numbers until they stop advancing, and reports once
 * from its `finally` block. That callback runs on the background thread. `getCategories` enqueues
 * a single call and maps the response to the callback.
 */
package es.fenravel.network.api;

import es.fenravel.common.PriorityThread;
import es.fenravel.entities.fitness.Fitness;
import es.fenravel.entities.fitness.FitnessCategory;
import es.fenravel.network.PaginationDataWrapper;
import es.fenravel.network.ServerCallback;
import es.fenravel.utils.SimpleRunnable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FitnessApi {

    public static FitnessApi get() {
        // Stateless; each call returns a new instance.
        return new FitnessApi();
    }

    public void getAllFitnessVideos(final int langId, final ServerCallback<List<Fitness>> callback) {
        // `SimpleRunnable` holds the callback, and the `finally` block later reads it back through
        // `getData()`.
        new PriorityThread(new SimpleRunnable<ServerCallback<List<Fitness>>>(callback) {
            @Override
            public void run() {
                boolean operationResult = true;
                final List<Fitness> videosList = new ArrayList<>();

                try {
                    // Always starts at page 1 and blocks this background thread until the response
                    // arrives.
                    Response<PaginationDataWrapper<List<Fitness>>> response = ApiHelper.getApiHelper().getFitnessApi().getFitnessVideos(langId, 1).execute();
                    // These early returns still run the finally block. A null response or an
                    // empty body therefore reports success with an empty list.
                    if (response == null) return;
                    // Only a non-2xx first page is reported as an error.
                    if (response.isSuccessful()) {
                        PaginationDataWrapper<List<Fitness>> paginationResponse = response.body();
                        if (paginationResponse == null || paginationResponse.getData() == null) {
                            return;
                        }

                        videosList.addAll(paginationResponse.getData());

                        // Continues while both `lastPage` and `nextPage` are ahead of
                        // `currentPage`. With current 1, next 2 and last 3 it fetches page 2, then
                        // page 3, and stops once current equals last. The guards also end the loop
                        // if the server repeats a page number.
                        int lastPage = paginationResponse.getLastPage();
                        int currentPage = paginationResponse.getCurrentPage();

                        while (true) {
                            if (lastPage <= currentPage) break;
                            if (paginationResponse.getNextPage() <= currentPage) break;

                            // Later pages are not checked with `isSuccessful()`; a failed page has
                            // a null body and ends the loop below.
                            response = ApiHelper.getApiHelper().getFitnessApi().getFitnessVideos(langId, paginationResponse.getNextPage()).execute();
                            paginationResponse = response.body();

                            // Ending here keeps the items already collected and still reports
                            // success.
                            if (paginationResponse == null) break;
                            if (paginationResponse.getData() != null) {
                                videosList.addAll(paginationResponse.getData());
                            }

                            // Stops when the returned page does not move forward, which prevents
                            // an endless loop on a repeated page.
                            if (paginationResponse.getCurrentPage() <= currentPage) break;
                            currentPage = paginationResponse.getCurrentPage();
                        }

                    } else {
                        operationResult = false;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    operationResult = false;
                } finally {
                    // Every path through the `try` ends here, so at most one result is delivered,
                    // and none when the callback is null.
                    final ServerCallback<List<Fitness>> data = getData();
                    if (data != null) {
                        if (operationResult) data.onSuccess(videosList);
                        else data.onError("Error", -1);
                    }
                }
            }
        }).start();
    }

    public void getCategories(int langId, ServerCallback<List<FitnessCategory>> callback) {
        ApiHelper.getApiHelper().getFitnessApi().getCategories(langId).enqueue(new Callback<List<FitnessCategory>>() {
            @Override
            public void onResponse(Call<List<FitnessCategory>> call, Response<List<FitnessCategory>> res) {
                // A successful response with no body is reported as an error, using the HTTP
                // message and code.
                if (res.isSuccessful()) {
                    List<FitnessCategory> list = res.body();
                    if (list != null) callback.onSuccess(list);
                    else callback.onError(res.message(), res.code());
                } else {
                    callback.onError(res.message(), res.code());
                }
            }

            @Override
            public void onFailure(Call<List<FitnessCategory>> call, Throwable t) {
                // Transport failures have no HTTP status, so -1 is passed as the code.
                callback.onError(t.getMessage(), -1);
            }
        });
    }

}
