/*
 * Wraps the common service: uploading and deleting files, language list and update, AI request
 * create/update/read by user id, AI plan recommendations, animations, and settings groups. Each
 * method gets the proxy from the `ApiHelper` singleton and enqueues the call asynchronously. The
 * file methods report through `RetrofitBodyCallback`, and the rest through `RetrofitCallback`.
 */
package es.fenravel.network.api;

import es.fenravel.entities.AIRequestDataModel;
import es.fenravel.entities.AnimationInfo;
import es.fenravel.entities.LanguageInfo;
import es.fenravel.entities.profile.Settings;
import es.fenravel.entities.reminders.AIRecommendations;
import es.fenravel.models.User;
import es.fenravel.network.DataResponse;
import es.fenravel.network.RetrofitBodyCallback;
import es.fenravel.network.RetrofitCallback;
import es.fenravel.network.ServerCallback;
import es.fenravel.utils.UserSessionInfo;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class CommonApi {

    public void uploadFile(final File file, final ServerCallback<String> callback) {
        final MediaType mediaType = MediaType.parse(ApiHelper.MULTIPART_FORM_DATA);
        // If the file is missing, no request is sent: a non-null callback gets "Error, invalid
        // file" with code -1, and a null callback gets nothing.
        if (file.exists()) {
            RequestBody fileBody = RequestBody.create(mediaType, file);
            MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", file.getName(), fileBody);

            // `RetrofitBodyCallback` is used raw, without a type argument, unlike the other
            // methods here.
            ApiHelper.getApiHelper().getCommonApi().fileUpload(filePart).enqueue(new RetrofitBodyCallback(callback));

        } else if (callback != null) {
            callback.onError("Error, invalid file", -1);
        }
    }

    public void deleteFile(String filePath, final ServerCallback<String> callback) {
        final MediaType mediaType = MediaType.parse(ApiHelper.MULTIPART_FORM_DATA);
        // The server path is sent as a plain form-data text part.
        RequestBody pathBody = RequestBody.create(mediaType, filePath);

        ApiHelper.getApiHelper().getCommonApi().deleteFile(pathBody).enqueue(new RetrofitBodyCallback(callback));
    }

    public void loadLanguages(final ServerCallback<DataResponse<List<LanguageInfo>>> callback) {
        ApiHelper.getApiHelper().getCommonApi().getLanguages().enqueue(new RetrofitCallback<DataResponse<List<LanguageInfo>>>(callback));
    }

    public void updateLanguage(String userLanguage, ServerCallback<Object> callback) {
        // With no user profile in the session this returns at once and never invokes the callback,
        // so callers should not wait for it.
        if (UserSessionInfo.getUserProfile() == null) return;
        ApiHelper.getApiHelper().getCommonApi().updateLanguage(userLanguage).enqueue(new RetrofitCallback<Object>(callback));
    }

    public void sendAIRequest(User user, AIRequestDataModel dataModel, final ServerCallback<AIRequestDataModel> callback) {
        // Only the user's id is sent with the request; the rest of the `User` object is not used.
        ApiHelper.getApiHelper().getCommonApi().sendAIRequest(user.getId(), dataModel).enqueue(new RetrofitCallback<AIRequestDataModel>(callback));
    }

    public void updateAIRequest(User user, AIRequestDataModel dataModel, final ServerCallback<AIRequestDataModel> callback) {
        ApiHelper.getApiHelper().getCommonApi().updateAIRequest(user.getId(), dataModel).enqueue(new RetrofitCallback<AIRequestDataModel>(callback));
    }

    public void getAIRequest(User user, final ServerCallback<AIRequestDataModel> callback) {
        ApiHelper.getApiHelper().getCommonApi().getAIRequest(user.getId()).enqueue(new RetrofitCallback<AIRequestDataModel>(callback));
    }

    public void getAIRecommendations(long planId, long appliedOn, int planDays, final ServerCallback<List<AIRecommendations>> callback) {
        // Narrowing `long` to `int` keeps the low 32 bits, so values above `Integer.MAX_VALUE`
        // wrap around; for example 3000000000L becomes -1294967296.
        ApiHelper.getApiHelper().getCommonApi().getAIPlans((int) planId, (int) appliedOn, planDays).enqueue(new RetrofitCallback<List<AIRecommendations>>(callback));
    }

    public void loadAnimations(int maxVersion, final ServerCallback<List<AnimationInfo>> callback) {
        // The second argument is always `false` from this method.
        ApiHelper.getApiHelper().getCommonApi().getAnimations(maxVersion, false).enqueue(new RetrofitCallback<List<AnimationInfo>>(callback));
    }

    public void loadSettings(String group, ServerCallback<List<Settings>> callback) {
        ApiHelper.getApiHelper().getCommonApi().getSettings(group).enqueue(new RetrofitCallback<List<Settings>>(callback));
    }
}
