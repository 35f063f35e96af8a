/*
 * Uploads one child temperature reading and tracks its request by the reading's uid until a
 * callback arrives. The request is addressed by the reading's child id. The database update on
 * success still uses userId.
 */
package es.fenravel.network.upload;

import es.fenravel.db.ChildTemperatureDbHelper;
import es.fenravel.entities.measurements.ChildTemperature;
import es.fenravel.entities.measurements.net.PostMeasureResponse;
import es.fenravel.network.ServerCallback;
import es.fenravel.network.api.MeasurementApi;
import es.fenravel.utils.DebugLogger;
import retrofit2.Call;

public class ChildTemperatureDataUploader extends DataUploader<PostMeasureResponse> {

    public static final String TAG = "TemperatureDataUploader";

    public void uploadData(final int userId, ChildTemperature measurement) {

        final String uid = measurement.getuId();

        // No request is made for a reading with no uid, or whose server id is nonzero.
        if (uid == null || measurement.getServerId() != 0) return;

        ServerCallback<PostMeasureResponse> callback = new ServerCallback<PostMeasureResponse>() {
            @Override
            public void onSuccess(PostMeasureResponse result) {
                // Removing the entry first keeps cancelAll away from calls that have already
                // finished.
                remove(uid);
                new ChildTemperatureDbHelper().update(result, userId);
                DebugLogger.w(TAG, "uploadData loaded: " + uid);
            }

            @Override
            public void onError(String errorMsg, int errorCode) {
                remove(uid);
                DebugLogger.w(TAG, "Error upload temperature data");
            }
        };

        // The child id from the measurement is used here in place of userId.
        Call<PostMeasureResponse> call = new MeasurementApi()
                .addChildTempMeasurement(measurement.getChildId(), measurement, callback);

        put(uid, call);

    }
}
