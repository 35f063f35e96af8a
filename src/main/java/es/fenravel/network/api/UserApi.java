/*
 * Sends user-account requests to the server and hands each outcome to the caller's ServerCallback.
 * Each method builds the request parts or JSON body, obtains the user endpoint interface from
 * ApiHelper and enqueues the call asynchronously, with a RetrofitCallback wrapping the caller's
 * callback. update and register convert a User in the same way: nullable text fields become null
 * parts, and enum-backed fields are always sent as their numeric value. The nested classes are the
 * Gson bodies for the password-reset flow and the response type it returns. No state is kept
 * between calls.
 */
package es.fenravel.network.api;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import es.fenravel.FenraVelApplication;
import es.fenravel.enums.ClientPlatformId;
import es.fenravel.models.User;
import es.fenravel.network.DataResponse;
import es.fenravel.network.ResponseStatus;
import es.fenravel.network.RetrofitCallback;
import es.fenravel.network.ServerCallback;
import es.fenravel.network.ServerMessage;
import es.fenravel.utils.PreferencesUtil;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.Utils;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UserApi {


    /**
     * Builds one multipart text part per profile field and sends them as an update of the user
     * with this id. Gender, physical activity, both units and type are dereferenced without a null
     * check, so they must be set on the User; the other text fields are optional and yield a null
     * part when absent.
     */
    public void update(User user, String deviceId, File avatarFile, ServerCallback<DataResponse<User>> callback) {
        MediaType multipart = MediaType.parse("multipart/form-data");
        RequestBody userName = user.getName() != null ? RequestBody.create(multipart, user.getName()) : null;
        RequestBody userLastName = user.getLastName() != null ? RequestBody.create(multipart, user.getLastName()) : null;
        RequestBody userEmail = user.getEmail() != null ? RequestBody.create(multipart, user.getEmail()) : null;
        RequestBody userDeviceId = !TextUtils.isEmpty(deviceId) ? RequestBody.create(multipart, deviceId) : null;
        // Enum fields travel as their numeric value turned into text, so a changed enum value
        // changes what the server receives.
        RequestBody userGender = RequestBody.create(multipart, String.valueOf(user.getGender().value));
        RequestBody userAge = user.getAge() != null ? RequestBody.create(multipart, user.getAge()) : null;
        RequestBody userPhysicalActivity = RequestBody.create(multipart, String.valueOf(user.getPhysicalActivity().value));
        RequestBody userWeightUnit = RequestBody.create(multipart, String.valueOf(user.getWeightUnit().value));
        RequestBody userHeightUnit = RequestBody.create(multipart, String.valueOf(user.getHeightUnit().value));
        RequestBody userBirthDate = user.getBirthDate() != null ? RequestBody.create(multipart, user.getBirthDate()) : null;
        RequestBody diagnostic = RequestBody.create(multipart, String.valueOf(user.getType().value));
        MultipartBody.Part imageFile = null;
        if (avatarFile != null) {
            // The avatar is streamed from disk under the form name avatar_image_file, with the
            // file's own name as the upload name.
            RequestBody imagePart = RequestBody.create(multipart, avatarFile);
            imageFile = MultipartBody.Part.createFormData("avatar_image_file", avatarFile.getName(), imagePart);
        }
        RequestBody weight = null;
        float weightInKilograms = user.getWeightInKilograms();
        // Zero or a negative value counts as unknown and leaves the part null; for example 72.5 kg
        // is sent as "72.5", while 0 sends nothing.
        if (weightInKilograms > 0) {
            weight = RequestBody.create(multipart, "" + weightInKilograms);
        }
        RequestBody height = null;
        float heightInCentimeters = user.getHeightInCentimeters();
        if (heightInCentimeters > 0) {
            height = RequestBody.create(multipart, "" + heightInCentimeters);
        }
        // The remove-image flag is always "0" here, so an update never asks the server to drop the
        // current avatar.
        RequestBody removeImage = RequestBody.create(multipart, String.valueOf(0));
        RequestBody languageTag = RequestBody.create(multipart, TextManager.getVerifiedLangCode());
        // Arguments are positional and must match the endpoint's parameter order; height comes
        // before weight here.
        ApiHelper.getApiHelper().getUserApi().update(user.getId(), userName, userLastName, userEmail, userDeviceId, userGender, userAge, userPhysicalActivity, userWeightUnit, userHeightUnit, userBirthDate, imageFile, height, weight, removeImage, languageTag, diagnostic).enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * Registers a new user with the same field conversion as update, plus the credential, client
     * platform, app build number, source metadata and language parts. Weight and height are sent
     * from the User's raw getters, not the converted kilogram and centimetre values that update
     * uses.
     */
    public void register(User user, File profilePic, String registrationToken, String emailOrLastName, String apiKey, String srcMeta, ServerCallback<DataResponse<User>> callback) {
        MediaType multipart = MediaType.parse("multipart/form-data");
        RequestBody userName = user.getName() != null ? RequestBody.create(multipart, user.getName()) : null;
        RequestBody userLastName = user.getLastName() != null ? RequestBody.create(multipart, user.getLastName()) : null;
        RequestBody userEmail = user.getEmail() != null ? RequestBody.create(multipart, user.getEmail()) : null;
        RequestBody userEmailOrLastName = null;
        RequestBody userApiKey;
        // With an empty or null emailOrLastName, the registration token fills that part and the
        // api-key part stays null; otherwise the same emailOrLastName value fills both parts.
        if (TextUtils.isEmpty(emailOrLastName)) {
            userEmailOrLastName = RequestBody.create(multipart, registrationToken);
            userApiKey = null;
        } else {
            userEmailOrLastName = RequestBody.create(multipart, emailOrLastName);
            userApiKey = RequestBody.create(multipart, emailOrLastName);
        }
        RequestBody userGender = RequestBody.create(multipart, String.valueOf(user.getGender().value));
        RequestBody userAge = user.getAge() != null ? RequestBody.create(multipart, user.getAge()) : null;
        RequestBody userPhysicalActivity = RequestBody.create(multipart, String.valueOf(user.getPhysicalActivity().value));
        RequestBody userWeightUnit = RequestBody.create(multipart, String.valueOf(user.getWeightUnit().value));
        RequestBody userHeightUnit = RequestBody.create(multipart, String.valueOf(user.getHeightUnit().value));
        RequestBody userBirthDate = user.getBirthDate() != null ? RequestBody.create(multipart, user.getBirthDate()) : null;
        RequestBody diagnostic = RequestBody.create(multipart, String.valueOf(user.getType().value));
        MultipartBody.Part imageFile = null;
        // Unlike update, the picture is attached only when the file also exists on disk, so a
        // stale path leaves the avatar part null.
        if (profilePic != null && profilePic.exists()) {
            RequestBody imagePart = RequestBody.create(multipart, profilePic);
            imageFile = MultipartBody.Part.createFormData("avatar_image_file", profilePic.getName(), imagePart);
        }
        RequestBody userW = user.getWeight() != null ? RequestBody.create(multipart, user.getWeight()) : null;
        RequestBody userH = user.getHeight() != null ? RequestBody.create(multipart, user.getHeight()) : null;
        RequestBody removeImage = RequestBody.create(multipart, String.valueOf(0));
        RequestBody userPassword = RequestBody.create(multipart, apiKey);
        RequestBody userSrcClient = RequestBody.create(multipart, ClientPlatformId.Android.id);
        // The build number comes from the running application's version code.
        RequestBody userBuildVer = RequestBody.create(multipart, Utils.getVersionCode(FenraVelApplication.getApp()));
        // Null source metadata is sent as an empty string, so this part is always present.
        RequestBody userSrcMeta = RequestBody.create(multipart, srcMeta == null ? "" : srcMeta);
        RequestBody languageTag = RequestBody.create(multipart, TextManager.getVerifiedLangCode());
        // As in update, the argument order must match the endpoint's parameters; height again
        // comes before weight.
        ApiHelper.getApiHelper().getUserApi().register(userName, userLastName, userEmail, userEmailOrLastName, userApiKey, userGender, userAge, userPhysicalActivity, userWeightUnit, userHeightUnit, userBirthDate, imageFile, userH, userW, removeImage, diagnostic, userPassword, userSrcClient, userBuildVer, userSrcMeta, languageTag).enqueue(new RetrofitCallback<>(callback));
    }

    public void validateEmail(String email, ServerCallback<DataResponse<ResponseStatus>> callback) {
        ApiHelper.getApiHelper().getUserApi().validateEmail(email).enqueue(new RetrofitCallback<>(callback));
    }

    public void login(String clientBuildNumber, String email, String password, String deviceId, String fcmToken, ServerCallback<DataResponse<User>> callback) {
        // The platform id and the verified language code are added here, so callers pass only the
        // credentials, the build number and the device identifiers.
        ApiHelper.getApiHelper().getUserApi().login(email, password, ClientPlatformId.Android.id, clientBuildNumber, fcmToken, deviceId, TextManager.getVerifiedLangCode()).enqueue(new RetrofitCallback<>(callback));
    }

    public void updateFcmToken(String fcmToken, ServerCallback<DataResponse<ServerMessage>> callback) {
        ApiHelper.getApiHelper().getUserApi().updateFcmToken(fcmToken).enqueue(new RetrofitCallback<>(callback));
    }

    public void logout(ServerCallback<DataResponse<User>> callback) {
        ApiHelper.getApiHelper().getUserApi().logout().enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * Uploads one file under the form field name image, which differs from the avatar_image_file
     * name used by update and register.
     */
    public void fileUpload(File file, ServerCallback<DataResponse<Object>> callback) {
        // create RequestBody instance from file
        RequestBody requestFile =
                RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        file
                );

        // MultipartBody.Part is used to send also the actual file name
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("image", file.getName(), requestFile);


        ApiHelper.getApiHelper().getUserApi().fileUpload(body).enqueue(new RetrofitCallback<>(callback));

    }

    public void getUser(ServerCallback<DataResponse<User>> callback) {
        ApiHelper.getApiHelper().getUserApi().getUser().enqueue(new RetrofitCallback<>(callback));
    }

    public void resetPassword(String emailAddress, ServerCallback<DataResponse<ResponseStatus>> callback) {
        // The address is wrapped so it is serialized as a JSON body with a single email key.
        ApiHelper.getApiHelper().getUserApi().generateForgotPasswordLink(new GeneratePassWrapper(emailAddress)).enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * Completes a password reset: the token goes to the endpoint as its own argument, and the new
     * password and client details go in the JSON body.
     */
    public void forgotPassword(String token, String password, String clientBuildNumber, ServerCallback<ForgotPassResponse> callback) {
        // By constructor position, the device id in the body is PreferencesUtil.getUniqueID().
        ForgotPassWrapper wrapper = new ForgotPassWrapper(password, PreferencesUtil.getUniqueID(), clientBuildNumber, ClientPlatformId.Android.id);
        ApiHelper.getApiHelper().getUserApi().forgotPassword(token, wrapper).enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * JSON body for forgotPassword; each field maps to the snake_case key named in its annotation.
     */
    public static class ForgotPassWrapper {

        @SerializedName("new_password")
        private final String password;

        @SerializedName("device_id")
        private final String deviceId;

        @SerializedName("client_build_number")
        private final String clientBuildNumber;

        @SerializedName("client_platform_id")
        private final String clientPlatformId;


        public ForgotPassWrapper(String password, String deviceId, String clientBuildNumber, String clientPlatformId) {
            this.password = password;
            this.deviceId = deviceId;
            this.clientBuildNumber = clientBuildNumber;
            this.clientPlatformId = clientPlatformId;
        }
    }

    /**
     * JSON body holding only the email address; its constructor is private, so only the enclosing
     * class can create one.
     */
    public static class GeneratePassWrapper {
        private GeneratePassWrapper(String emailAddress) {
            this.emailAddress = emailAddress;
        }

        @SerializedName("email")
        private final String emailAddress;
    }

    /**
     * Reply to forgotPassword; Gson fills both fields from the id and token keys, and only the
     * token is readable from outside.
     */
    public static class ForgotPassResponse {

        @SerializedName("id")
        private int id;

        @SerializedName("token")
        private String token;

        public String getToken() {
            return token;
        }
    }
}
