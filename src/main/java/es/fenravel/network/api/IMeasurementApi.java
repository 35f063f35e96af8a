/*
 * Declares the Retrofit endpoints for a user's body scale, arm pressure, wrist pressure and body
 * temperature measurements, and for a child's temperature readings. Each kind follows the same
 * pattern. A GET lists readings under the owner's id, and a POST sends one reading as query
 * parameters. A POST to the matching -list route sends many readings as a request body, and a
 * DELETE removes one by owner id and reading id. Scale, arm and wrist also have a -level GET that
 * returns an Index for given values, and child temperature has a -check POST.
 */
package es.fenravel.network.api;

import es.fenravel.entities.measurements.ArmPressureMeasure;
import es.fenravel.entities.measurements.ChildTemperature;
import es.fenravel.entities.measurements.ScaleMeasure;
import es.fenravel.entities.measurements.TemperatureMeasure;
import es.fenravel.entities.measurements.WristPressureMeasure;
import es.fenravel.entities.measurements.net.ArmPostMeasure;
import es.fenravel.entities.measurements.net.ChildPostTemperature;
import es.fenravel.entities.measurements.net.PostMeasureResponse;
import es.fenravel.entities.measurements.net.ScalePostMeasure;
import es.fenravel.entities.measurements.net.TemperaturePostMeasure;
import es.fenravel.entities.measurements.net.WristPostMeasure;
import es.fenravel.models.Index;
import es.fenravel.network.DataResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface IMeasurementApi {

    // SCALE
    @GET("/api/users/{userId}/body-scale-measurements")
    Call<List<ScaleMeasure>> getBodyScaleMeasurements(@Path("userId") int userId);

    /**
     * One reading is sent with no request body; every value rides in the query string. A double
     * prints in Java's Double.toString form, e.g. weight 72.5 gives weight=72.5 but 0.0001 gives
     * 1.0E-4. Primitives are always present, so an absent value can only be sent as a number such
     * as 0.0. A null note or uid is left out of the URL. The overload below with the same name
     * posts a list instead.
     */
    @POST("/api/users/{userId}/body-scale-measurements")
    Call<PostMeasureResponse> addBodyScaleMeasurement(@Path("userId") int userId,
                                                      @Query("measurement_time") long measurementTime,
                                                      @Query("note") String note,
                                                      @Query("uid") String uid,
                                                      @Query("manually") boolean isManual,
                                                      @Query("weight") double weight,
                                                      @Query("bmi") double bmi,
                                                      @Query("fat") double fat,
                                                      @Query("muscle") double muscle,
                                                      @Query("bones") double bones,
                                                      @Query("water") double water,
                                                      @Query("visceral") double visceral,
                                                      @Query("basal") double basal,
                                                      @Query("resistance") double resistance,
                                                      @Query("protein") double protein);
    @DELETE("/api/users/{userId}/body-scale-measurements/{id}")
    Call<Object> deleteBodyScaleMeasurement(@Path("userId") int userId, @Path("id") int id);

    /**
     * Batch form of the single add: the list is serialized as the request body and a list of
     * PostMeasureResponse comes back. Java picks this overload by its List argument, so both
     * methods can keep the same name.
     */
    @POST("/api/users/{userId}/body-scale-measurements-list")
    Call<List<PostMeasureResponse>> addBodyScaleMeasurement(@Path("userId") int userId,@Body List<ScalePostMeasure> postData);

    /**
     * Asks the -level route for an Index, wrapped in DataResponse, for the given values; no time,
     * note or uid is sent. Resistance is an int here though the add call takes a double, so a
     * caller holding 512.7 must cast it and sends 512.
     */
    @GET("/api/users/{id}/body-scale-measurements-level")
    Call<DataResponse<Index>> getScaleMeasurementsLevel(
            @Path("id") int id,
            @Query("weight") double weight,
            @Query("bmi") double bmi,
            @Query("fat") double fat,
            @Query("muscle") double muscle,
            @Query("bones") double bones,
            @Query("water") double water,
            @Query("visceral") double visceral,
            @Query("basal") double basal,
            @Query("resistance") int resistance,
            @Query("protein") double protein    );

    // ARM
    @GET("/api/users/{userId}/arm-pressure-measurements")
    Call<List<ArmPressureMeasure>> getArmPressureMeasurements(@Path("userId") int userId);

    /**
     * Same query-only shape as the scale add, with int values, e.g.
     * systolic=120&diastolic=80&bpm=72. Diastolic comes before systolic in the parameter list, so
     * the two ints are easy to swap unnoticed; the query keys follow the annotations, not the
     * argument order.
     */
    @POST("/api/users/{userId}/arm-pressure-measurements")
    Call<PostMeasureResponse> addArmPressureMeasurement(@Path("userId") int userId,
                                                        @Query("measurement_time") long measurementTime,
                                                        @Query("note") String note,
                                                        @Query("uid") String uid,
                                                        @Query("manually") boolean isManual,
                                                        @Query("diastolic") int diastolic,
                                                        @Query("systolic") int systolic,
                                                        @Query("bpm") int bpm);

    @POST("/api/users/{userId}/arm-pressure-measurements-list")
    Call<List<PostMeasureResponse>> addArmPressureMeasurement(@Path("userId") int userId,@Body List<ArmPostMeasure> postData);

    /**
     * Unlike the scale level call, the three values are Strings. A null one is dropped from the
     * query, and the text is sent as given, so "120" appears as systolic=120.
     */
    @GET("/api/users/{id}/arm-pressure-measurements-level")
    Call<DataResponse<Index>> getArmMeasurementsLevel(
            @Path("id") int id,
            @Query("systolic") String systolic,
            @Query("diastolic") String diastolic,
            @Query("bpm") String bpm
    );

    @DELETE("/api/users/{userId}/arm-pressure-measurements/{id}")
    Call<Object> deleteArmPressureMeasurement(@Path("userId") int userId, @Path("id") int id);

    // TEMPERATURE

    @GET("/api/users/{userId}/body-temperature-measurements")
    Call<List<TemperatureMeasure>> getBodyTemperatureMeasurements(@Path("userId") int userId);

    /**
     * Here temperature comes before the time, note, uid and manually values, unlike the scale and
     * pressure adds, so callers must follow this order.
     */
    @POST("/api/users/{userId}/body-temperature-measurements")
    Call<PostMeasureResponse> addBodyTemperatureMeasurement(@Path("userId") int userId,
                                                            @Query("temperature") double temperature,
                                                            @Query("measurement_time") long measurementTime,
                                                            @Query("note") String note,
                                                            @Query("uid") String uid,
                                                            @Query("manually") boolean isManual);
    @DELETE("/api/users/{userId}/body-temperature-measurements/{id}")
    Call<Object> deleteBodyTemperatureMeasurement(@Path("userId") int userId, @Path("id") int id);

    /**
     * List variant for body temperature, overloaded by parameter type like the scale list add.
     */
    @POST("/api/users/{userId}/body-temperature-measurements-list")
    Call<List<PostMeasureResponse>> addBodyTemperatureMeasurement(@Path("userId") int userId,@Body List<TemperaturePostMeasure> postData);

    // WRIST
    @GET("/api/users/{userId}/wrist-pressure-measurements")
    Call<List<WristPressureMeasure>> getWristPressureMeasurements(@Path("userId") int userId);

    /**
     * Same parameters and order as the arm add, including diastolic before systolic; only the
     * route differs.
     */
    @POST("/api/users/{userId}/wrist-pressure-measurements")
    Call<PostMeasureResponse> addWristPressureMeasurement(@Path("userId") int userId,
                                                          @Query("measurement_time") long measurementTime,
                                                          @Query("note") String note,
                                                          @Query("uid") String uid,
                                                          @Query("manually") boolean isManual,
                                                          @Query("diastolic") int diastolic,
                                                          @Query("systolic") int systolic,
                                                          @Query("bpm") int bpm);

    /**
     * Mirrors the arm level call on the wrist route, again with String values.
     */
    @GET("/api/users/{id}/wrist-pressure-measurements-level")
    Call<DataResponse<Index>> getWristMeasurementsLevel(
            @Path("id") int id,
            @Query("systolic") String systolic,
            @Query("diastolic") String diastolic,
            @Query("bpm") String bpm
    );

    @DELETE("/api/users/{userId}/wrist-pressure-measurements/{id}")
    Call<Object> deleteWristPressureMeasurement(@Path("userId") int userId, @Path("id") int id);

    @POST("/api/users/{userId}/wrist-pressure-measurements-list")
    Call<List<PostMeasureResponse>> addWristPressureMeasurement(@Path("userId") int userId,@Body List<WristPostMeasure> postData);

    // Children Temperature
    @GET("/api/children/{childId}/body-temperature-measurements")
    Call<List<ChildTemperature>> getChildTempMeasurements(@Path("childId") int childId, @Query("date") String date);

    /**
     * Child readings hang off the child id, not a user id. The parameter order matches the adult
     * temperature add, with temperature first.
     */
    @POST("/api/children/{childId}/body-temperature-measurements")
    Call<PostMeasureResponse> addChildTempMeasurement(@Path("childId") int childId, @Query("temperature") double temperature,
                                                      @Query("measurement_time") long measurementTime,
                                                      @Query("note") String note,
                                                      @Query("uid") String uid,
                                                      @Query("manually") boolean isManual);

    /**
     * Batch add for one child: each ChildPostTemperature goes in the request body list.
     */
    @POST("/api/children/{childId}/body-temperature-measurements-list")
    Call<List<PostMeasureResponse>> addChildTempMeasurement(@Path("childId") int childId,@Body List<ChildPostTemperature> postData);

    @DELETE("/api/children/{childId}/body-temperature-measurements/{id}")
    Call<Object> deleteChildTempMeasurement(@Path("childId") int childId, @Path("id") int id);

    /**
     * Posts only a temperature and a time to the -check route, with no note, uid or manual flag.
     * The reply is an untyped Object, so the caller must inspect its shape itself.
     */
    @POST("/api/children/{childId}/body-temperature-measurements-check")
    Call<Object> checkChildTempMeasurement(@Path("childId") int childId, @Query("temperature") double temperature,
                                           @Query("measurement_time") long measurementTime);
}
