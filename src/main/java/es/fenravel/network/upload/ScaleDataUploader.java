/*
 * Uploads one scale reading and tracks its request by the reading's uid until a callback arrives.
 * On success the response is saved through the scale database helper for userId. Pending calls can
 * be aborted with cancelAll.
 */
package es.fenravel.network.upload;

import es.fenravel.db.ScaleDbHelper;
import es.fenravel.entities.measurements.ScaleMeasure;
import es.fenravel.entities.measurements.net.PostMeasureResponse;
import es.fenravel.network.ServerCallback;
import es.fenravel.network.api.MeasurementApi;
import es.fenravel.utils.DebugLogger;
import retrofit2.Call;

public class ScaleDataUploader extends DataUploader<PostMeasureResponse> {

    public static final String TAG = "ScaleDataUploader";

    public void uploadData(final int userId, ScaleMeasure measurement) {

        final String uid = measurement.getuId();

        // Nothing is sent when the uid is null or the server id is nonzero.
        if (uid == null || measurement.getServerId() != 0) return;

        ServerCallback<PostMeasureResponse> callback = new ServerCallback<PostMeasureResponse>() {
            @Override
            public void onSuccess(PostMeasureResponse result) {
                // The entry is removed on both success and error, so cancelAll only touches calls
                // still pending.
                remove(uid);
                new ScaleDbHelper().update(result, userId);
                DebugLogger.w(TAG, "uploadData loaded: " + uid);
            }

            @Override
            public void onError(String errorMsg, int errorCode) {
                remove(uid);
                DebugLogger.w(TAG, "Error upload temperature data");
            }
        };

        Call<PostMeasureResponse> call = new MeasurementApi()
                .postScaleMeasurement(userId, measurement, callback);

        // Storing under the same uid twice keeps only the latest call.
        put(uid, call);

    }
}
