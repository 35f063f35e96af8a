/*
 * Static helpers that ask the server for a share link for body, pressure or temperature data over
 * a date range, to be sent to an email address. The three methods build the same parameter map
 * through createMap and hand the resulting Call to ApiHelper.call together with the callback.
 */
package es.fenravel.network.api;

import es.fenravel.models.Data;
import es.fenravel.models.ShareLink;
import es.fenravel.network.ServerCallback;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class ShareApi {

    /**
     * The interface is fetched once, when the class initialises, so ApiHelper must be usable
     * before ShareApi is first touched.
     */
    private static final IShareApi api = ApiHelper.getApiHelper().getShareApi();

    public static void shareBody(int userId,
                                 long startDate,
                                 long endDate,
                                 String email,
                                 ServerCallback<Data<ShareLink>> callback) {

        Call<Data<ShareLink>> call = api.shareBody(userId, createMap(startDate, endDate, email));
        ApiHelper.call(call, callback);
    }

    public static void sharePressure(int userId,
                                     long startDate,
                                     long endDate,
                                     String email,
                                     ServerCallback<Data<ShareLink>> callback) {

        Call<Data<ShareLink>> call = api.sharePressure(userId, createMap(startDate, endDate, email));
        ApiHelper.call(call, callback);
    }

    public static void shareTemperature(int userId,
                                        long startDate,
                                        long endDate,
                                        String email,
                                        ServerCallback<Data<ShareLink>> callback) {

        Call<Data<ShareLink>> call = api.shareTemperature(userId, createMap(startDate, endDate, email));
        ApiHelper.call(call, callback);
    }

    /**
     * The map keys are the request's field names. The values are boxed, so the dates are sent as
     * longs.
     */
    private static Map<String, Object> createMap(long startDate,
                                                 long endDate,
                                                 String email) {

        Map<String, Object> map = new HashMap<>();
        // Converts milliseconds to seconds with integer division, which drops the remainder:
        // 1234567 ms becomes 1234.
        map.put("start_date", startDate / 1000);
        map.put("end_date", endDate / 1000);
        // HashMap accepts a null value, so a null email is put into the map as is.
        map.put("email", email);

        return map;
    }

}
