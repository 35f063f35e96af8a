/*
 * Creates a share link for a user's scale, pressure or temperature measurements by posting a
 * free-form map as the request body. All three calls share the same path shape and the
 * Data<ShareLink> reply.
 */
package es.fenravel.network.api;

import es.fenravel.models.Data;
import es.fenravel.models.ShareLink;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface IShareApi {

    @POST("/api/users/{id}/body-scale-measurements/share")
    Call<Data<ShareLink>> shareBody(
            @Path("id") int id,
            @Body Map<String, Object> body
    );
    /**
     * Pressure sharing uses the blood-pressure-measurements route, not the arm or wrist routes
     * used by the measurement endpoints.
     */
    @POST("/api/users/{id}/blood-pressure-measurements/share")
    Call<Data<ShareLink>> sharePressure(
            @Path("id") int id,
            @Body Map<String, Object> body
    );
    @POST("/api/users/{id}/body-temperature-measurements/share")
    Call<Data<ShareLink>> shareTemperature(
            @Path("id") int id,
            @Body Map<String, Object> body
    );
}
