/*
 * Wraps the child-profile service: create and update build multipart bodies from plain values and
 * an optional avatar file, while the other methods pass their arguments straight to the proxy from
 * the `ApiHelper` singleton. Every method enqueues asynchronously and hands the caller's callback
 * to a `RetrofitCallback`.
 */
package es.fenravel.network.api;

import es.fenravel.entities.profile.ChildNotificationSettings;
import es.fenravel.entities.profile.UserChild;
import es.fenravel.enums.ReportPeriod;
import es.fenravel.network.ResponseStatus;
import es.fenravel.network.RetrofitCallback;
import es.fenravel.network.ServerCallback;

import java.io.File;
import java.util.List;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ChildApi {

    public void create(String name, int gender, String nickname, File avatarImageFile, ServerCallback<UserChild> callback) {
        // Every text field is sent as its own part with the multipart/form-data media type, parsed
        // again on each call.
        final MediaType mediaType = MediaType.parse(ApiHelper.MULTIPART_FORM_DATA);
        RequestBody nameBody = RequestBody.create(mediaType, name);
        // The gender number is sent as decimal text; for example 2 becomes "2".
        RequestBody genderBody = RequestBody.create(mediaType, String.valueOf(gender));
        // A null nickname passes null in place of a part rather than an empty string.
        RequestBody nicknameBody = nickname != null ? RequestBody.create(mediaType, nickname) : null;
        MultipartBody.Part filePart = null;

        // A null or missing avatar file does not report an error; the request simply goes out
        // without an avatar part.
        if (avatarImageFile != null && avatarImageFile.exists()) {
            RequestBody fileBody = RequestBody.create(mediaType, avatarImageFile);
            // The server-side field name is "avatar_image_file", and the uploaded file name is the
            // local file's name.
            filePart = MultipartBody.Part.createFormData("avatar_image_file", avatarImageFile.getName(), fileBody);
        }

        ApiHelper.getApiHelper().getChildApi().create(nameBody, genderBody, nicknameBody, filePart).enqueue(new RetrofitCallback<UserChild>(callback));
    }

    /**
     * Builds the same parts as `create` and adds the child id that identifies the record to
     * change.
     */
    public void update(int id, String name, int gender, String nickname, File avatarImageFile, ServerCallback<UserChild> callback) {
        final MediaType mediaType = MediaType.parse(ApiHelper.MULTIPART_FORM_DATA);
        RequestBody nameBody = RequestBody.create(mediaType, name);
        RequestBody genderBody = RequestBody.create(mediaType, String.valueOf(gender));
        RequestBody nicknameBody = nickname != null ? RequestBody.create(mediaType, nickname) : null;
        MultipartBody.Part filePart = null;

        if (avatarImageFile != null && avatarImageFile.exists()) {
            RequestBody fileBody = RequestBody.create(mediaType, avatarImageFile);
            filePart = MultipartBody.Part.createFormData("avatar_image_file", avatarImageFile.getName(), fileBody);
        }

        ApiHelper.getApiHelper().getChildApi().update(id, nameBody, genderBody, nicknameBody, filePart).enqueue(new RetrofitCallback<UserChild>(callback));
    }

    public void get(ServerCallback<List<UserChild>> callback) {
        ApiHelper.getApiHelper().getChildApi().get().enqueue(new RetrofitCallback<List<UserChild>>(callback));
    }

    public void delete(int id, ServerCallback<Object> callback) {
        ApiHelper.getApiHelper().getChildApi().delete(id).enqueue(new RetrofitCallback<Object>(callback));
    }

    public void sendReport(int userChildId, ReportPeriod reportPeriod, ServerCallback<ResponseStatus> callback) {
        // The device's default zone ID, such as "Europe/Madrid", is sent with the report request
        // alongside the period's `value`.
        String timezone = TimeZone.getDefault().getID();
        ApiHelper.getApiHelper().getChildApi().sendReport(userChildId, reportPeriod.value, timezone).enqueue(new RetrofitCallback<ResponseStatus>(callback));
    }

    public void getNotificationSettings(ServerCallback<ChildNotificationSettings> callback) {
        ApiHelper.getApiHelper().getChildApi().getNotificationSettings().enqueue(new RetrofitCallback<ChildNotificationSettings>(callback));
    }

    public void applyNotificationSettings(ChildNotificationSettings settings, ServerCallback<ChildNotificationSettings> callback) {
        // Sends the settings as four separate values (measure unit, notify flag, high and low
        // temperature) rather than as one object.
        ApiHelper.getApiHelper().getChildApi().updateNotificationSettings(settings.getMeasureUnit(), settings.getNotify(), settings.getHighTemp(), settings.getLowTemp()).enqueue(new RetrofitCallback<ChildNotificationSettings>(callback));
    }
}
