/*
 * Wraps the nutrition endpoints behind a lazily created singleton. getAllRecipes is the only
 * method that blocks: it walks every page of recipes with execute() on a PriorityThread, merges
 * them into one list and reports once from a finally block. The other methods enqueue a single
 * request and pass the response to RetrofitCallback, which wraps the caller's ServerCallback.
 * findRecipes also returns its Call so that the caller can cancel the search.
 */
package es.fenravel.network.api;

import es.fenravel.common.PriorityThread;
import es.fenravel.models.nutrition.MainCategory;
import es.fenravel.models.nutrition.Recipe;
import es.fenravel.network.PaginationDataWrapper;
import es.fenravel.network.RetrofitCallback;
import es.fenravel.network.ServerCallback;
import es.fenravel.utils.SimpleRunnable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class NutritionApi {

    private static NutritionApi INSTANCE;

    /**
     * The instance is created on the first call and reused after that.
     */
    public static NutritionApi get() {
        if (INSTANCE == null)
            INSTANCE = new NutritionApi();
        return INSTANCE;
    }

    private NutritionApi() {

    }

    public void getAllRecipes(int langId, ServerCallback<List<Recipe>> callback) {


        // SimpleRunnable holds the callback, and the finally block reads it back through
        // getData().
        new PriorityThread(new SimpleRunnable<ServerCallback<List<Recipe>>>(callback) {
            @Override
            public void run() {
                // The flag only turns false when the first response is unsuccessful or an
                // IOException is thrown. A later page with no body ends the loop, and the recipes
                // gathered so far are still reported as success.
                Boolean success = true;
                List<Recipe> result = new ArrayList<>();
                try {
                    // The first page is requested explicitly as page 1.
                    Response<PaginationDataWrapper<List<Recipe>>> response =
                            ApiHelper.getApiHelper().getNutritionApi()
                                    .getRecipes(langId, 1, false)
                                    .execute();


                    if (response != null && response.isSuccessful()) {

                        PaginationDataWrapper<List<Recipe>> body = response.body();

                        // A successful first response with no body or no data leaves success true,
                        // so the callback receives an empty list.
                        if (body != null && body.getData() != null) {

                            result.addAll(body.getData());

                            int lastPage = body.getLastPage();
                            int currentPage;
                            // The loop continues while pages remain and the next page advances.
                            // For example, with lastPage 3, current 1 and next 2, page 2 is
                            // fetched; then current 2 and next 3 fetch page 3; then current 3 is
                            // not below 3, so three pages are merged.
                            while (lastPage > (currentPage = body.getCurrentPage()) && body.getNextPage() > currentPage) {

                                // For an unsuccessful status, Retrofit's body() returns null,
                                // which the check below turns into the end of the loop. Network
                                // errors from execute() go to the catch block.
                                body = ApiHelper.getApiHelper().getNutritionApi()
                                        .getRecipes(langId, body.getNextPage(), false)
                                        .execute()
                                        .body();
                                if (body == null) {
                                    break;
                                }

                                if (body.getData() != null) {
                                    result.addAll(body.getData());
                                }

                                // Stops if the server returns the same page or an earlier one,
                                // which would otherwise repeat requests without end.
                                if (body.getCurrentPage() <= currentPage) {
                                    break;
                                }
                            }
                        }

                    } else {
                        success = false;
                    }
                } catch (IOException e) {
                    // Recipes already collected are discarded, because only onError is sent.
                    e.printStackTrace();
                    success = false;
                } finally {
                    // Runs from finally, on the worker thread. An IOException or an unsuccessful
                    // first response turns the outcome into onError.
                    ServerCallback<List<Recipe>> callback = getData();
                    if (callback != null) {
                        if (success) {
                            callback.onSuccess(result);
                        } else {
                            callback.onError("Error", -1);
                        }
                    }
                }


            }
        }).start();


    }

    /**
     * Fetches a single page and leaves paging to the caller.
     */
    public void getRecipes(int langId, int page, ServerCallback<PaginationDataWrapper<List<Recipe>>> callback) {
        ApiHelper.getApiHelper().getNutritionApi().getRecipes(langId, page, false)
                .enqueue(new RetrofitCallback<>(callback));
    }

    public void getAllMainCategories(int langId, ServerCallback<List<MainCategory>> callback) {
        ApiHelper.getApiHelper().getNutritionApi().getAllRecipeMainCategories(langId)
                .enqueue(new RetrofitCallback<>(callback));
    }

    public void getRecipesByCategoryId(int langId, int categoryId, int page, ServerCallback<PaginationDataWrapper<List<Recipe>>> callback) {
        ApiHelper.getApiHelper().getNutritionApi().getRecipesForCategory(langId, categoryId, page)
                .enqueue(new RetrofitCallback<>(callback));
    }

    public void getRecipe(int recipeId, ServerCallback<Recipe> callback) {
        ApiHelper.getApiHelper().getNutritionApi().getRecipe(recipeId)
                .enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * The returned Call is the one already enqueued, so cancelling it stops this search request.
     */
    public Call<List<Recipe>> findRecipes(String searchPhrase, int langId, ServerCallback<List<Recipe>> callback) {
        Call<List<Recipe>> call = ApiHelper.getApiHelper().getNutritionApi().findRecipes(searchPhrase, langId);
        call.enqueue(new RetrofitCallback<>(callback));
        return call;
    }
}
