/*
 * Declares the routine endpoints as Retrofit calls: listing routines by type and language,
 * fetching one routine or one circuit by id, and rating a routine through a query parameter.
 */
package es.fenravel.network.api.fitness.routines;

import es.fenravel.entities.routines.FitnessCircuit;
import es.fenravel.entities.routines.FitnessRoutine;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface IFitnessRoutine{
    /**
     * This path and the single-routine path below share one shape, so the server tells a type
     * string from a numeric id within the same segment.
     */
    @GET("/api/routines/{type}")
    Call<List<FitnessRoutine>> getFitnessRoutines(@Path("type") String type, @Query("lang_id") int lang);

    @GET("/api/routines/{id}")
    Call<FitnessRoutine> getFitnessRoutine(@Path("id") int id);

    @GET("/api/routines/circuits/{id}")
    Call<FitnessCircuit> getCircuit(@Path("id") int id);

    @POST("/api/routines/{id}/rate")
    Call<Object> rateRoutine(@Path("id") int id, @Query("rate") int rate);

}
