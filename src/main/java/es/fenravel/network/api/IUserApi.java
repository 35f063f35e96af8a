/*
 * Declares the Retrofit endpoints for the user account: login, session lookup, logout, password
 * recovery, push-token update, email validation, registration, profile update and a standalone
 * file upload. Most responses come wrapped in DataResponse; forgotPassword returns a
 * ForgotPassResponse instead. Login and registration both carry the client platform, build number,
 * push token, device id and language code, so the server gets the same client description on
 * either path.
 */
package es.fenravel.network.api;

import es.fenravel.models.User;
import es.fenravel.network.DataResponse;
import es.fenravel.network.ResponseStatus;
import es.fenravel.network.ServerMessage;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface IUserApi {
    /**
     * The credentials go in the form body and the client metadata is appended as query parameters.
     * Retrofit leaves out any query parameter whose value is null.
     */
    @FormUrlEncoded
    @POST("/api/users/login")
    Call<DataResponse<User>> login(@Field("email") String email, @Field("password") String password,
                                   @Query("client_platform_id") String clientPlatformId,
                                   @Query("client_build_number") String clientBuildNumber,
                                   @Query("fcm_token") String fcm_token,
                                   @Query("device_id") String device_id,
                                   @Query("language_code") String languageCode);

    @GET("/api/users/me")
    Call<DataResponse<User>> getUser();

    @POST("/api/users/logout")
    Call<DataResponse<User>> logout();

    /**
     * The code is placed in the path and the JSON body comes from ForgotPassWrapper. The response
     * type is UserApi.ForgotPassResponse rather than DataResponse.
     */
    @POST("/api/users/forgot-password/{code}")
    Call<UserApi.ForgotPassResponse> forgotPassword(@Path("code") String code, @Body UserApi.ForgotPassWrapper forgotPassWrapper);

    /**
     * Uses PUT with the token as a query parameter, so no request body is sent.
     */
    @PUT("/api/users/fcm/update")
    Call<DataResponse<ServerMessage>> updateFcmToken(@Query("fcm_token") String fcmToken);

    /**
     * Checks an email address through a GET query parameter and returns a ResponseStatus.
     */
    @GET("/api/users/register/validate/email")
    Call<DataResponse<ResponseStatus>> validateEmail(@Query("email") String email);

    /**
     * This is a multipart form. Each text field is its own RequestBody part, named as in its
     * annotation, and the photo is a pre-built MultipartBody.Part that carries its own name. Some
     * parameter names differ from the parts they fill: sex fills gender, sizeUnits fills
     * height_units and cardiovascularDisease fills type. Map callers by the annotation, not the
     * parameter name.
     */
    @Multipart
    @POST("/api/users/register")
    Call<DataResponse<User>> register(@Part("name") RequestBody name,
                                      @Part("lastname") RequestBody lastname,
                                      @Part("email") RequestBody email,
                                      @Part("password") RequestBody password,
                                      @Part("social_id") RequestBody socialId,
                                      @Part("gender") RequestBody sex,
                                      @Part("age") RequestBody age,
                                      @Part("physical_activity") RequestBody physicalActivity,
                                      @Part("weight_units") RequestBody weightUnits,
                                      @Part("height_units") RequestBody sizeUnits,
                                      @Part("birthdate") RequestBody birthdate,
                                      @Part MultipartBody.Part photo,
                                      @Part("height") RequestBody height,
                                      @Part("weight") RequestBody weight,
                                      @Part("bananas") RequestBody bananas,
                                      @Part("type") RequestBody cardiovascularDisease,
                                      @Part("device_id") RequestBody deviceId,
                                      @Part("client_platform_id") RequestBody platform,
                                      @Part("client_build_number") RequestBody buildVersion,
                                      @Part("fcm_token") RequestBody fcmToken,
                                      @Part("language_code") RequestBody language);

    /**
     * Uses the same multipart layout as register, but without the social id and client device
     * fields, and with the id in the path. The password is sent under new_password.
     */
    @Multipart
    @POST("/api/users/{id}")
    Call<DataResponse<User>> update(@Path("id") int id, @Part("name") RequestBody name,
                                    @Part("lastname") RequestBody lastname,
                                    @Part("email") RequestBody email,
                                    @Part("new_password") RequestBody password,
                                    @Part("gender") RequestBody sex,
                                    @Part("age") RequestBody age,
                                    @Part("physical_activity") RequestBody physicalActivity,
                                    @Part("weight_units") RequestBody weightUnits,
                                    @Part("height_units") RequestBody sizeUnits,
                                    @Part("birthdate") RequestBody birthdate,
                                    @Part MultipartBody.Part photo,
                                    @Part("height") RequestBody height,
                                    @Part("weight") RequestBody weight,
                                    @Part("bananas") RequestBody bananas,
                                    @Part("language_code") RequestBody language,
                                    @Part("type") RequestBody cardiovascularDisease);

    /**
     * Uploads a single multipart part on its own and returns an untyped DataResponse payload.
     */
    @Multipart
    @POST("/api/fileUpload")
    Call<DataResponse<Object>> fileUpload(@Part MultipartBody.Part photo);

    /**
     * Sends the email as a query parameter on a GET. By contrast, generateForgotPasswordLink posts
     * a GeneratePassWrapper as the JSON body.
     */
    @GET("/api/users/sendResetPasswordLink")
    Call<DataResponse<ResponseStatus>> resetPassword(@Query("email") String email);

    @POST("/api/users/generate-forgot-password-link")
    Call<DataResponse<ResponseStatus>> generateForgotPasswordLink(@Body UserApi.GeneratePassWrapper
                                                                   forgotPassWrapper);

}
