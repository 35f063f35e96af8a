/*
 * Uploads one arm pressure reading and tracks its request by the reading's uid until a callback
 * arrives. On success the server response is written through the arm pressure database helper. Any
 * tracked call can be aborted with cancelAll.
 */
package es.fenravel.network.upload;

import es.fenravel.db.ArmPressureDbHelper;
import es.fenravel.entities.measurements.ArmPressureMeasure;
import es.fenravel.entities.measurements.net.PostMeasureResponse;
import es.fenravel.network.ServerCallback;
import es.fenravel.network.api.MeasurementApi;
import es.fenravel.utils.DebugLogger;
import retrofit2.Call;

public class ArmPressureDataUploader extends DataUploader<PostMeasureResponse> {

    public static final String TAG = "ArmPressureDataUploader";

    public void uploadData(final int userId, ArmPressureMeasure measurement) {

        final String uid = measurement.getuId();

        // No request is made for a reading with no uid, or whose server id is already nonzero.
        if (uid == null || measurement.getServerId() != 0) return;

        ServerCallback<PostMeasureResponse> callback = new ServerCallback<PostMeasureResponse>() {
            @Override
            public void onSuccess(PostMeasureResponse result) {
                // Both callbacks drop the uid first, so a finished call is never cancelled later.
                remove(uid);
                new ArmPressureDbHelper().update(result, userId);
                DebugLogger.w(TAG, "uploadData loaded: " + uid);
            }

            @Override
            public void onError(String errorMsg, int errorCode) {
                remove(uid);
                DebugLogger.w(TAG, "Error upload temperature data");
            }
        };

        Call<PostMeasureResponse> call = new MeasurementApi()
                .postArmPressureMeasurement(userId, measurement, callback);

        // A second upload with the same uid replaces the stored call under that key.
        put(uid, call);

    }
}
