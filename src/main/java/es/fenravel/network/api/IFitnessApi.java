/*
 * Fetches fitness videos one page at a time, and the video categories, both in the language given
 * by lang_id, as single-use Retrofit Calls.
 */
package es.fenravel.network.api;

import es.fenravel.entities.fitness.Fitness;
import es.fenravel.entities.fitness.FitnessCategory;
import es.fenravel.network.PaginationDataWrapper;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface IFitnessApi {
    @GET("/api/fitnessVideo")
    Call<PaginationDataWrapper<List<Fitness>>> getFitnessVideos(@Query("lang_id") int lang_id, @Query("page") int page);

    @GET("/api/fitnessVideo/category")
    Call<List<FitnessCategory>> getCategories(@Query("lang_id") int lang_id);
}
