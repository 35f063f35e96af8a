/*
 * Fetches kids' fitness routines page by page, and the routine categories, for a language, each as
 * a single-use Retrofit Call.
 */
package es.fenravel.network.api;

import es.fenravel.entities.kids.KidsRoutine;
import es.fenravel.entities.kids.KidsRoutineCategory;
import es.fenravel.network.PaginationDataWrapper;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface IKidsApi {
    /**
     * The flag goes out under the key translates, while the category call below uses translate.
     */
    @GET("/api/kidsFitnessVideo")
    Call<PaginationDataWrapper<List<KidsRoutine>>> getKidsRoutines(
            @Query("lang_id") int lang_id,
            @Query("translates") boolean translates,
            @Query("page") int page
    );

    @GET("/api/kidsFitnessVideo/category")
    Call<List<KidsRoutineCategory>> getRoutineCategories(
            @Query("lang_id") int lang_id,
            @Query("translate") boolean translate);
}
