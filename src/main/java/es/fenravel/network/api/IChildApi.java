/*
 * Declares the Retrofit endpoints for a user's children and the children's temperature
 * notification settings. Children are listed, created and updated as multipart forms with an image
 * part, deleted by id, and can be sent a report for a period and timezone. Each method yields a
 * single-use Call that the caller executes or enqueues.
 */
package es.fenravel.network.api;

import es.fenravel.entities.profile.ChildNotificationSettings;
import es.fenravel.entities.profile.UserChild;
import es.fenravel.network.ResponseStatus;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;

public interface IChildApi {
    @GET("/api/children")
    Call<List<UserChild>> get();

    /**
     * Each text field goes as its own named part. The image part is declared without a name, so it
     * must carry its own name and filename.
     */
    @Multipart
    @POST("/api/children")
    Call<UserChild> create(
            @Part("name") RequestBody name,
            @Part("gender") RequestBody gender,
            @Part("birthdate") RequestBody birthdate,
            @Part MultipartBody.Part image
            );

    /**
     * Edits go by POST to the child's id path, not PUT, and send the same four parts as create.
     */
    @Multipart
    @POST("/api/children/{id}")
    Call<UserChild> update(
            @Path("id") int id,
            @Part("name") RequestBody name,
            @Part("gender") RequestBody gender,
            @Part("birthdate") RequestBody birthdate,
            @Part MultipartBody.Part image
    );

    @DELETE("/api/children/{id}")
    Call<Object> delete(@Path("id") int id);

    @GET("/api/children/settings")
    Call<ChildNotificationSettings> getNotificationSettings();

    /**
     * Fields are form-encoded and all four are primitives, so each is always sent, e.g.
     * high_temp=38.5&low_temp=35.0; none can be left out.
     */
    @FormUrlEncoded
    @PUT("/api/children/settings")
    Call<ChildNotificationSettings> updateNotificationSettings(
            @Field("preferred_units") int preferredUnits,
            @Field("notify") int notify,
            @Field("high_temp") double temperatureHigh,
            @Field("low_temp") double temperatureLow
            );

    @FormUrlEncoded
    @POST("/api/children/report/{id}")
    Call<ResponseStatus> sendReport(@Path("id") int id, @Field("period") String period, @Field("timezone") String timezone);
}
