/*
 * Fetches recipes by id, by page, by main category or by title search, plus the list of main
 * categories, each for a language id.
 */
package es.fenravel.network.api;

import es.fenravel.models.nutrition.MainCategory;
import es.fenravel.models.nutrition.Recipe;
import es.fenravel.network.PaginationDataWrapper;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface INutritionApi {
    @GET("/api/recipes/{id}")
    Call<Recipe> getRecipe(@Path("id") int id);
    @GET("/api/recipes/mainCategories")
    Call<List<MainCategory>> getAllRecipeMainCategories(@Query("lang_id") int langId);

    @GET("/api/recipes")
    Call<PaginationDataWrapper<List<Recipe>>> getRecipes(
            @Query("lang_id") int langId,
            @Query("page") int page,
            @Query("translate") boolean translate
    );

    /**
     * Same route as getRecipes, told apart only by the query: main_category filters the results
     * and no translate flag is sent.
     */
    @GET("/api/recipes")
    Call<PaginationDataWrapper<List<Recipe>>> getRecipesForCategory(
            @Query("main_category") int categoryId,
            @Query("lang_id") int langId,
            @Query("page") int page
    );

    /**
     * The title is a path segment, so Retrofit percent-encodes it, e.g. green salad becomes
     * green%20salad.
     */
    @GET("/api/recipes/search/{title}")
    Call<List<Recipe>> findRecipes(@Path("title") String title, @Query("lang_id") int langId);
}
