/*
 * Fetches one page of challenge videos inside a pagination wrapper, with the page size set by
 * limit and a translate flag.
 */
package es.fenravel.network.api;

import es.fenravel.entities.routines.ChallengeVideo;
import es.fenravel.network.PaginationDataWrapper;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface IFitnessChallengeApi {
    @GET("/api/challengeVideo")
    Call<PaginationDataWrapper<List<ChallengeVideo>>> getFitnessVideos(@Query("lang_id") int langId, @Query("page") int page, @Query("limit") int limit, @Query("translate") boolean translate);
}
