/*
 * Uploads one temperature reading for userId and tracks its request by the reading's uid until a
 * callback arrives. On success the response goes to the temperature database helper. Pending calls
 * can be aborted with cancelAll.
 */
package es.fenravel.network.upload;

import es.fenravel.db.TemperatureDbHelper;
import es.fenravel.entities.measurements.TemperatureMeasure;
import es.fenravel.entities.measurements.net.PostMeasureResponse;
import es.fenravel.network.ServerCallback;
import es.fenravel.network.api.MeasurementApi;
import es.fenravel.utils.DebugLogger;
import retrofit2.Call;

public class TemperatureDataUploader extends DataUploader<PostMeasureResponse> {

    public static final String TAG = "TemperatureDataUploader";

    public void uploadData(final int userId, TemperatureMeasure measurement) {

        final String uid = measurement.getuId();

        // A null uid or a nonzero server id ends the method before any request is made.
        if (uid == null || measurement.getServerId() != 0) return;

        ServerCallback<PostMeasureResponse> callback = new ServerCallback<PostMeasureResponse>() {
            @Override
            public void onSuccess(PostMeasureResponse result) {
                // Each outcome removes the uid, so the map holds only calls that have not yet
                // finished.
                remove(uid);
                new TemperatureDbHelper().update(result, userId);
                DebugLogger.w(TAG, "uploadData loaded: " + uid);
            }

            @Override
            public void onError(String errorMsg, int errorCode) {
                remove(uid);
                DebugLogger.w(TAG, "Error upload temperature data");
            }
        };

        Call<PostMeasureResponse> call = new MeasurementApi()
            .postTemperatureMeasurement(userId, measurement, callback);

        // Putting the same uid again replaces the earlier call in the map.
        put(uid, call);

    }
}
