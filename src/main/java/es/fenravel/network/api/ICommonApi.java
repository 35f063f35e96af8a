/*
 * Groups app-wide endpoints: the language list and switch, file upload and delete, AI plan and
 * question data, animations and platform settings. The three ai-questions methods share one user
 * path and differ only in verb: POST creates, PUT replaces and GET reads. Each method yields a
 * single-use Retrofit Call.
 */
package es.fenravel.network.api;

import es.fenravel.entities.AIRequestDataModel;
import es.fenravel.entities.AnimationInfo;
import es.fenravel.entities.LanguageInfo;
import es.fenravel.entities.profile.Settings;
import es.fenravel.entities.reminders.AIRecommendations;
import es.fenravel.network.DataResponse;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ICommonApi {
    @GET("/api/languages")
    Call<DataResponse<List<LanguageInfo>>> getLanguages();

    /**
     * The part is sent with the name and filename set on the MultipartBody.Part itself. The caller
     * must close the raw ResponseBody.
     */
    @Multipart
    @POST("/api/fileUpload")
    Call<ResponseBody> fileUpload(@Part MultipartBody.Part file);

    /**
     * Deletion is also a multipart POST, naming the file by a file_path text part rather than by a
     * path segment.
     */
    @Multipart
    @POST("/api/fileDelete")
    Call<ResponseBody> deleteFile(@Part("file_path") RequestBody filePath);

    @GET("/api/personalizedPlanAllData")
    Call<List<AIRecommendations>> getAIPlans(@Query("start_date") int startDate,
                                             @Query("end_date") int endDate,
                                             @Query("lang_id") int langId);

    @PUT("/api/users/language/update")
    Call<Object> updateLanguage(@Query("language_code") String langCode);

    @POST("/api/ai-questions/{userId}")
    Call<AIRequestDataModel> sendAIRequest(@Path("userId") int userId, @Body AIRequestDataModel model);

    @PUT("/api/ai-questions/{userId}")
    Call<AIRequestDataModel> updateAIRequest(@Path("userId") int userId, @Body AIRequestDataModel model);

    @GET("/api/ai-questions/{userId}")
    Call<AIRequestDataModel> getAIRequest(@Path("userId") int userId);

    @GET("/api/animations")
    Call<List<AnimationInfo>> getAnimations(@Query("lang_id") int langId, @Query("translate") boolean translate);

    /**
     * The fixed platform=android stays in the query string and version is appended after it, so
     * the request carries both keys. A null version drops only its own key.
     */
    @GET("/api/settings?platform=android")
    Call<List<Settings>> getSettings(@Query("version") String version);
}
