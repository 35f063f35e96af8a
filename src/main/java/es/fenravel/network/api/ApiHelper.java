/*
 * Builds one shared Retrofit setup and hands out its service proxies through a lazily created
 * singleton. The constructor makes one OkHttp client whose interceptor adds timezone, language and
 * country headers to every request, plus the device token and the active user token when they are
 * set. Both tokens are read again for each request, so `applyDeviceToken` or a session change
 * takes effect on the next call without rebuilding anything. The static helpers cover resolving
 * image paths, matching the no-connection error text, and enqueuing any call with either a wrapped
 * callback or a no-op one.
 */
package es.fenravel.network.api;

import android.text.TextUtils;

import es.fenravel.FenraVelApplication;
import es.fenravel.network.RetrofitCallback;
import es.fenravel.network.ServerCallback;
import es.fenravel.network.api.calls.doctor.IDoctorApi;
import es.fenravel.network.api.fitness.routines.IFitnessRoutine;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.UserSessionInfo;
import es.fenravel.utils.Utils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiHelper {
    /**
     * Both base URLs are read once, when the class initialises, from JVM system properties with
     * built-in defaults, so changing a property later has no effect.
     */
    private static final String BASE_URL = System.getProperty("fenravel.api.url", "https://api.sampleapp.example");
    private static final String IMAGE_BASE_URL = System.getProperty("fenravel.image.url", "http://cdn.sampleapp.example");

    /**
     * Used by `isNoInternetMessage` as a substring match against error messages.
     */
    public static final String MESSAGE_NO_CONNECTION = "No address associated";

    /**
     * Prefix test in `getFullImageUrl`; "https" also starts with "http", so both schemes count as
     * absolute.
     */
    public final static String HTTP = "http";
    public static final String MULTIPART_FORM_DATA = "multipart/form-data";

    /**
     * Negative, so it can never collide with a real HTTP status code.
     */
    public static final int STATUS_CODE_NO_CONNECTION = -100;
    public static final int STATUS_CODE_USER_ANSWER_NOT_AUTHORIZED = 401;
    public static final int STATUS_CODE_USER_ANSWER_NOT_FOUND = 422;

    private static final String X_IVY_APIKEY = "X-Ivy-ApiKey";
    private static final String X_IVY_USER_AUTH_TOKEN = "X-Ivy-UserAuthToken";
    private static final String HEADER_USER_TIMEZONE = "UserTimezone";
    private static final String HEADER_APP_LANGUAGE = "SampleAppLanguage";
    private static final String HEADER_DEVICE_LANGUAGE = "DeviceLanguageISOCode";
    private static final String HEADER_COUNTRY_ISO = "CountryIso";

    /**
     * `volatile` is what makes the double-checked locking in `getApiHelper` publish a fully
     * constructed instance to other threads.
     */
    private static volatile ApiHelper instanceApiHelper;
    /**
     * Read by the interceptor on every request; while it is null the API key header is left out.
     */
    private static String deviceIdToken;

    private final IDoctorApi doctorApi;
    private final INutritionApi nutritionApi;
    private final IShareApi shareApi;
    private final ISkinsApi skinsApi;
    private final IFitnessApi fitnessApi;
    private final IScreensApi screensApi;
    private final IUserApi userApi;
    private final INotificationApi notificationApi;
    private final IPlacementApi placementApi;
    private final IFitnessRoutine fitnessRoutine;
    private final IPaymentDevicesApi paymentDevicesApi;
    private final ISubscribeApi subscribeApi;
    private final IMedicalApi medicalApi;
    private final ICommonApi commonApi;
    private final IMeasurementApi measurementApi;
    private final IFitnessChallengeApi fitnessChallengeApi;
    private final IChildApi childApi;
    private final IKidsApi kidsApi;

    /**
     * Lazy singleton. Copying the field into a local keeps the fast path, where the instance
     * already exists, to a single volatile read.
     */
    public static ApiHelper getApiHelper() {
        ApiHelper apiHelper = instanceApiHelper;
        if (apiHelper == null) {
            synchronized (ApiHelper.class) {
                // Re-read under the lock because another thread may have created the instance
                // between the first check and getting the lock; without this, two instances could
                // be built.
                apiHelper = instanceApiHelper;
                if (apiHelper == null) {
                    apiHelper = new ApiHelper();
                    instanceApiHelper = apiHelper;
                }
            }
        }

        return apiHelper;
    }

    private ApiHelper() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The interceptor runs for every request sent through this client, and its header values
        // are computed at that moment, so a language or timezone change shows up on the next
        // request.
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // `addHeader` appends rather than replaces, so a service method that declares one
                // of these headers itself would send both values.
                Request.Builder requestBuilder = chain.request().newBuilder()
                        .addHeader(HEADER_USER_TIMEZONE, Utils.getTimeZone())
                        .addHeader(HEADER_APP_LANGUAGE, TextManager.getVerifiedLangCode())
                        .addHeader(HEADER_DEVICE_LANGUAGE, TextManager.getCurrentLanguage())
                        .addHeader(HEADER_COUNTRY_ISO, Utils.getDeviceCountryCode(FenraVelApplication.getApp()));

                if (deviceIdToken != null) {
                    requestBuilder.addHeader(X_IVY_APIKEY, deviceIdToken);
                }

                // adding user token if available
                String userToken = UserSessionInfo.getActiveUserToken();
                // Looked up from the session on each request, so logging in or out needs no client
                // rebuild.
                if (userToken != null) {
                    requestBuilder.addHeader(X_IVY_USER_AUTH_TOKEN, userToken);
                }

                // Hands the rebuilt request on down the chain; the original request is left
                // untouched.
                return chain.proceed(requestBuilder.build());
            }
        });

        // Every service proxy below shares this one client, and therefore the interceptor and the
        // Gson converter.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(buildCustomFactory())
                .client(builder.build())
                .build();

        // Each proxy is created once here, so every getter returns the same instance for the life
        // of the singleton.
        this.doctorApi = retrofit.create(IDoctorApi.class);
        this.nutritionApi = retrofit.create(INutritionApi.class);
        this.shareApi = retrofit.create(IShareApi.class);
        this.skinsApi = retrofit.create(ISkinsApi.class);
        this.fitnessApi = retrofit.create(IFitnessApi.class);
        this.screensApi = retrofit.create(IScreensApi.class);
        this.userApi = retrofit.create(IUserApi.class);
        this.notificationApi = retrofit.create(INotificationApi.class);
        this.placementApi = retrofit.create(IPlacementApi.class);
        this.fitnessRoutine = retrofit.create(IFitnessRoutine.class);
        this.paymentDevicesApi = retrofit.create(IPaymentDevicesApi.class);
        this.subscribeApi = retrofit.create(ISubscribeApi.class);
        this.medicalApi = retrofit.create(IMedicalApi.class);
        this.commonApi = retrofit.create(ICommonApi.class);
        this.measurementApi = retrofit.create(IMeasurementApi.class);
        this.fitnessChallengeApi = retrofit.create(IFitnessChallengeApi.class);
        this.childApi = retrofit.create(IChildApi.class);
        this.kidsApi = retrofit.create(IKidsApi.class);
    }

    /**
     * Stored statically and used by the interceptor from the next request on, whether or not the
     * singleton exists yet; passing null stops the header.
     */
    public static void applyDeviceToken(String token) {
        deviceIdToken = token;
    }

    public static String getDeviceToken() {
        return deviceIdToken;
    }

    public IDoctorApi getDoctorApi() {
        return this.doctorApi;
    }

    /**
     * Package-private getters like this one are reached only by the wrapper classes in this
     * package; the public ones are open to other packages.
     */
    INutritionApi getNutritionApi() {
        return this.nutritionApi;
    }

    IShareApi getShareApi() {
        return this.shareApi;
    }

    ISkinsApi getSkinsApi() {
        return this.skinsApi;
    }

    IUserApi getUserApi() {
        return this.userApi;
    }

    IFitnessApi getFitnessApi() {
        return this.fitnessApi;
    }

    public IScreensApi getScreensApi() {
        return this.screensApi;
    }

    ICommonApi getCommonApi() {
        return this.commonApi;
    }

    INotificationApi getNotificationApi() {
        return this.notificationApi;
    }

    public IPlacementApi getPlacementApi() {
        return this.placementApi;
    }

    ISubscribeApi getSubscribeApi() {
        return this.subscribeApi;
    }

    IPaymentDevicesApi getPaymentDevicesApi() {
        return this.paymentDevicesApi;
    }

    IFitnessRoutine getFitnessRoutine() {
        return this.fitnessRoutine;
    }

    IMeasurementApi getMeasurementApi() {
        return measurementApi;
    }

    IMedicalApi getMedicalApi() {
        return medicalApi;
    }

    public IFitnessChallengeApi getFitnessChallengeApi() {
        return fitnessChallengeApi;
    }

    public IChildApi getChildApi() {
        return childApi;
    }

    public IKidsApi getKidsApi() {
        return kidsApi;
    }

    public static String getFullImageUrl(String img) {
        // A value such as "avatars/1.png" becomes the image base URL, then "/", then
        // "avatars/1.png". A value starting with "http" is returned as is. A value that already
        // starts with "/" ends up with a double slash.
        if (img.startsWith(HTTP)) {
            return img;
        } else {
            return IMAGE_BASE_URL + "/" + img;
        }
    }

    /* package */static GsonConverterFactory buildCustomFactory() {
        // Uses the application's parsing Gson, so responses are deserialised with its settings
        // instead of a default Gson.
        return GsonConverterFactory.create(FenraVelApplication.getParsingGson());
    }

    public static boolean isNoInternetMessage(String message) {
        // Returns false for null or empty messages; otherwise true when the text contains the
        // no-connection phrase anywhere.
        return !TextUtils.isEmpty(message) && message.contains(MESSAGE_NO_CONNECTION);
    }

    // general usage method
    public static <Result> void call(final retrofit2.Call<Result> call, final ServerCallback<Result> callback) {
        // A null callback still sends the request, through the no-op `EmptyCallback`, and the
        // result is discarded; otherwise the caller's callback is wrapped in a `RetrofitCallback`.
        if (callback == null) {
            call.enqueue(new EmptyCallback<Result>());
        } else {
            call.enqueue(new RetrofitCallback<Result>(callback));
        }
    }

    /**
     * Swallows both outcomes, for fire-and-forget calls made through `call`.
     */
    private static class EmptyCallback<Result> implements Callback<Result> {

        @Override
        public void onResponse(retrofit2.Call<Result> call, retrofit2.Response<Result> response) {

        }

        @Override
        public void onFailure(retrofit2.Call<Result> call, Throwable t) {

        }
    }
}
