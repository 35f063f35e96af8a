/*
 * Fetches the full list of placements in one unpaged GET, as a Retrofit Call.
 */
package es.fenravel.network.api;

import es.fenravel.entities.placements.Placement;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface IPlacementApi {
    @GET("/api/placements")
    Call<List<Placement>> getAllPlacements();

}
