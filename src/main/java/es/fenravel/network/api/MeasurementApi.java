/*
 * Connects the measurement features to the Retrofit measurement interface from ApiHelper for body
 * temperature, scale, arm pressure, wrist pressure and child temperature readings. Each method
 * builds a call from its arguments and enqueues it wrapped in a RetrofitCallback, so results reach
 * the given ServerCallback asynchronously. Batch methods first convert local entities into post
 * objects. Single-post methods unpack entity fields into separate arguments and return the
 * enqueued Call. The level queries take the user from UserSessionInfo instead of from a parameter.
 */
package es.fenravel.network.api;

import es.fenravel.db.RealmHelper;
import es.fenravel.entities.measurements.ArmPressureMeasure;
import es.fenravel.entities.measurements.ChildTemperature;
import es.fenravel.entities.measurements.ScaleMeasure;
import es.fenravel.entities.measurements.TemperatureMeasure;
import es.fenravel.entities.measurements.WristPressureMeasure;
import es.fenravel.entities.measurements.net.ArmPostMeasure;
import es.fenravel.entities.measurements.net.ChildPostTemperature;
import es.fenravel.entities.measurements.net.PostMeasureResponse;
import es.fenravel.entities.measurements.net.ScalePostMeasure;
import es.fenravel.entities.measurements.net.TemperaturePostMeasure;
import es.fenravel.entities.measurements.net.WristPostMeasure;
import es.fenravel.models.Index;
import es.fenravel.network.DataResponse;
import es.fenravel.network.RetrofitCallback;
import es.fenravel.network.ServerCallback;
import es.fenravel.utils.UserSessionInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;

public class MeasurementApi {

    public MeasurementApi() {
    }

    /**
     * The four getters differ only in endpoint and list type. Each enqueues at once and returns
     * nothing, so results arrive only through the callback.
     */
    public void getTemperatureMeasurements(int userId, ServerCallback<List<TemperatureMeasure>> callback) {
        ApiHelper.getApiHelper().getMeasurementApi()
                .getBodyTemperatureMeasurements(userId).enqueue(new RetrofitCallback<>(callback));
    }

    public void getScaleMeasurements(int userId, ServerCallback<List<ScaleMeasure>> callback) {
        ApiHelper.getApiHelper().getMeasurementApi()
                .getBodyScaleMeasurements(userId).enqueue(new RetrofitCallback<>(callback));
    }

    public void getArmPressureMeasurements(int userId, ServerCallback<List<ArmPressureMeasure>> callback) {
        ApiHelper.getApiHelper().getMeasurementApi()
                .getArmPressureMeasurements(userId).enqueue(new RetrofitCallback<>(callback));
    }

    public void getWristPressureMeasurements(int userId, ServerCallback<List<WristPressureMeasure>> callback) {
        ApiHelper.getApiHelper().getMeasurementApi()
                .getWristPressureMeasurements(userId).enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * Converts each TemperatureMeasure to its post form, keeping list order, and sends them all in
     * one request. An empty list is still sent as an empty batch. The callback receives the
     * server's list of PostMeasureResponse.
     */
    public void addTemperatureMeasurements(int userId, List<TemperatureMeasure> measures, ServerCallback<List<PostMeasureResponse>> callback) {
        List<TemperaturePostMeasure> postMeasures = new ArrayList<>();
        for (TemperatureMeasure ms : measures) {
            postMeasures.add(ms.toTemperaturePostMeasure());
        }
        ApiHelper.getApiHelper().getMeasurementApi()
                .addBodyTemperatureMeasurement(userId, postMeasures).enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * Follows the same batch pattern as the temperature batch, converting each reading with
     * toScalePostMeasure.
     */
    public void addScaleMeasurements(int userId, List<ScaleMeasure> measures, ServerCallback<List<PostMeasureResponse>> callback) {
        List<ScalePostMeasure> postMeasures = new ArrayList<>();
        for (ScaleMeasure ms : measures) {
            postMeasures.add(ms.toScalePostMeasure());
        }
        ApiHelper.getApiHelper().getMeasurementApi()
                .addBodyScaleMeasurement(userId, postMeasures).enqueue(new RetrofitCallback<>(callback));
    }

    public void addArmMeasurements(int userId, List<ArmPressureMeasure> measures, ServerCallback<List<PostMeasureResponse>> callback) {
        List<ArmPostMeasure> postMeasures = new ArrayList<>();
        for (ArmPressureMeasure ms : measures) {
            postMeasures.add(ms.toArmPostMeasure());
        }
        ApiHelper.getApiHelper().getMeasurementApi()
                .addArmPressureMeasurement(userId, postMeasures).enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * Each pressure batch uses its own conversion method. Arm and wrist readings go to separate
     * endpoints, although the single-post versions send the same fields for both.
     */
    public void addWristMeasurements(int userId, List<WristPressureMeasure> measures, ServerCallback<List<PostMeasureResponse>> callback) {
        List<WristPostMeasure> postMeasures = new ArrayList<>();
        for (WristPressureMeasure ms : measures) {
            postMeasures.add(ms.toWristPostMeasure());
        }
        ApiHelper.getApiHelper().getMeasurementApi()
                .addWristPressureMeasurement(userId, postMeasures).enqueue(new RetrofitCallback<>(callback));
    }

    public Call<PostMeasureResponse> postTemperatureMeasurement(int userId,
                                                                TemperatureMeasure measure, ServerCallback<PostMeasureResponse> callback) {
        // A reading without a uId gets one from RealmHelper before posting. The id is written back
        // into the measure object, so the caller's instance keeps the id that was sent. The other
        // single-post methods send getuId() unchanged.
        if (measure.getuId() == null)
            measure.setuId(RealmHelper.generateUniqueId());
        Call<PostMeasureResponse> call =  ApiHelper.getApiHelper().getMeasurementApi().addBodyTemperatureMeasurement(userId,
                measure.getTemperature(), measure.getMeasurementTime(), measure.getNote(), measure.getuId(),
                measure.isManually());
        // The call is enqueued before it is returned. The caller can cancel the returned Call but
        // must not enqueue or execute it again, because a Retrofit Call runs only once.
        call.enqueue(new RetrofitCallback<PostMeasureResponse>(callback));
        return call;
    }

    public Call<PostMeasureResponse> postWristPressureMeasurement(int userId,
                                                                  WristPressureMeasure measure, ServerCallback<PostMeasureResponse> callback) {
        // The arguments go in this order: time, note, uId, manual flag, then diastolic, systolic
        // and bpm. The interface is positional, so swapping two values here would post them to the
        // wrong fields.
        Call<PostMeasureResponse> call = ApiHelper.getApiHelper().getMeasurementApi().addWristPressureMeasurement(userId,
                measure.getMeasurementTime(), measure.getNote(), measure.getuId(), measure.isManually(),
                measure.getDiastolic(), measure.getSystolic(), measure.getBpm());
        call.enqueue(new RetrofitCallback<PostMeasureResponse>(callback));
        return call;
    }

    public Call<PostMeasureResponse> postArmPressureMeasurement(int userId, ArmPressureMeasure measure,
                                                                ServerCallback<PostMeasureResponse> callback) {
        Call<PostMeasureResponse> call = ApiHelper.getApiHelper().getMeasurementApi().addArmPressureMeasurement(userId,
                measure.getMeasurementTime(), measure.getNote(), measure.getuId(), measure.isManually(),
                measure.getDiastolic(), measure.getSystolic(), measure.getBpm());
        call.enqueue(new RetrofitCallback<PostMeasureResponse>(callback));
        return call;
    }

    public Call<PostMeasureResponse> postScaleMeasurement(int userId, ScaleMeasure measure,
                                                          ServerCallback<PostMeasureResponse> callback) {
        // Passes every body-composition value from the ScaleMeasure in the order the interface
        // declares: weight, BMI, fat, muscle, bones, water, visceral, basal, resistance, protein.
        Call<PostMeasureResponse> call = ApiHelper.getApiHelper().getMeasurementApi().addBodyScaleMeasurement(userId,
                measure.getMeasurementTime(), measure.getNote(), measure.getuId(), measure.isManually(),
                measure.getWeight(), measure.getBmi(), measure.getFat(), measure.getMuscle(),
                measure.getBones(), measure.getWater(), measure.getVisceral(),
                measure.getBasal(), measure.getResistance(), measure.getProtein());
        call.enqueue(new RetrofitCallback<PostMeasureResponse>(callback));
        return call;
    }

    /**
     * Shortcut that passes timestamp 0, which leaves the date argument null in the overload.
     */
    public void getChildTempMeasurements(int userId, ServerCallback<List<ChildTemperature>> callback) {
        getChildTempMeasurements(userId, 0, callback);
    }

    public void getChildTempMeasurements(int userId, long timestamp, ServerCallback<List<ChildTemperature>> callback) {
        String date = null;
        // Only a positive timestamp produces a date; 0 or a negative value leaves date null. The
        // millisecond value is formatted as yyyy-MM-dd in the device's default time zone, so only
        // the day is sent, not the time. Locale.ENGLISH keeps the digits ASCII.
        if (timestamp > 0) {
            date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(timestamp);
        }
        ApiHelper.getApiHelper().getMeasurementApi().getChildTempMeasurements(userId, date)
                .enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * Unlike postTemperatureMeasurement, this method assigns no uId, so a null uId is forwarded
     * unchanged.
     */
    public Call<PostMeasureResponse> addChildTempMeasurement(int userId,
                                                             ChildTemperature temperature, ServerCallback<PostMeasureResponse> callback) {
        Call<PostMeasureResponse> call = ApiHelper.getApiHelper().getMeasurementApi()
                .addChildTempMeasurement(userId, temperature.getTemperature(), temperature.getMeasurementTime(), temperature.getNote(), temperature.getuId(), temperature.isManually());
        call.enqueue(new RetrofitCallback<>(callback));
        return call;
    }

    /**
     * Takes ChildPostTemperature objects that are already converted, so no per-item conversion
     * happens here, unlike the other batch methods.
     */
    public void addChildTempMeasurements(int userId, List<ChildPostTemperature> temperatures, ServerCallback<List<PostMeasureResponse>> callback) {
        ApiHelper.getApiHelper().getMeasurementApi()
                .addChildTempMeasurement(userId, temperatures)
                .enqueue(new RetrofitCallback<>(callback));
    }

    public void deleteChildTempMeasurement(int userId, final int measurementId, ServerCallback<Object> callback) {
        ApiHelper.getApiHelper().getMeasurementApi()
                .deleteChildTempMeasurement(userId, measurementId)
                .enqueue(new RetrofitCallback<Object>(callback));
    }

    /**
     * Static, so it can be called without an instance. It sends the raw temperature and the
     * measurement time as given, with no date formatting.
     */
    public static void checkChildTempMeasurement(int userId, double temp, long measurementTime, ServerCallback<Object> callback) {
        ApiHelper.getApiHelper().getMeasurementApi()
                .checkChildTempMeasurement(userId, temp, measurementTime)
                .enqueue(new RetrofitCallback<Object>(callback));
    }

    /**
     * The user id is read from UserSessionInfo.getActiveUserId() at call time. Systolic, diastolic
     * and bpm are sent as decimal strings, so 120 becomes "120".
     */
    public void getArmMeasurementsLevel(int systolic, int diastolic, int bpm, ServerCallback<DataResponse<Index>> callback) {
        ApiHelper.getApiHelper().getMeasurementApi().getArmMeasurementsLevel(UserSessionInfo.getActiveUserId(),
                Integer.toString(systolic), Integer.toString(diastolic), Integer.toString(bpm)).enqueue(new RetrofitCallback<DataResponse<Index>>(callback));
    }

    /**
     * The scale values are passed as numbers rather than strings, with age and heart added after
     * basal. The user again comes from the active session.
     */
    public void getScaleMeasurementsLevel(double weight, double bmi, double fat, double muscle, double bones,
                                          double water, double visceral, double basal, int age, double heart,
                                          ServerCallback<DataResponse<Index>> callback) {
        ApiHelper.getApiHelper().getMeasurementApi().getScaleMeasurementsLevel(UserSessionInfo.getActiveUserId(),weight,
                bmi, fat, muscle, bones, water, visceral, basal, age, heart).enqueue(new RetrofitCallback<DataResponse<Index>>(callback));
    }

    /**
     * Works like the arm level query but calls the wrist endpoint.
     */
    public void getWristMeasurementsLevel(int systolic, int diastolic, int bpm, ServerCallback<DataResponse<Index>> callback) {
        ApiHelper.getApiHelper().getMeasurementApi().getWristMeasurementsLevel(UserSessionInfo.getActiveUserId(),
                Integer.toString(systolic), Integer.toString(diastolic), Integer.toString(bpm)).enqueue(new RetrofitCallback<DataResponse<Index>>(callback));
    }
}
