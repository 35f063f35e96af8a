/*
 * Base class for the per-type measure helpers. It supplies two repair steps that subclasses run
 * before saving, and a static loader that gathers one day's measures from four helpers.
 * loadMeasuresByDate does the work on a new thread and hands the combined list to the callback
 * through the main handler.
 */
package es.fenravel.db;

import es.fenravel.interfaces.ResultCallback;
import es.fenravel.interfaces.measure.IMeasureModel;
import es.fenravel.utils.DebugLogger;
import es.fenravel.utils.SimpleRunnable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public abstract class MeasureDbHelper {
    /**
     * A zero measurement time falls back to the record's creation time. Any nonzero value is left
     * alone.
     */
    final void checkMeasureTime(IMeasureModel measureModel) {
        if (measureModel.getMeasurementTime() == 0) {
            DebugLogger.w(getClass().getSimpleName(),
                    "missing measure time for uid: " + measureModel.getuId());
            measureModel.setMeasurementTime(measureModel.getCreatedAt());
        }
    }

    /**
     * Only a zero user id is replaced. A nonzero id that differs from userId is kept as is.
     */
    final void checkUserId(IMeasureModel measureModel, int userId) {
        if (measureModel.getUserId() == 0) {
            DebugLogger.w(getClass().getSimpleName(),
                    "missing user id for uid: "
                            + measureModel.getuId()
                            + ", fixed with user id "
                            + userId);
            measureModel.setUserId(userId);
        }
    }

    public static void loadMeasuresByDate(int userId, long targetTimeMillis, final ResultCallback<List<IMeasureModel>> callback) {
        new Thread(new SimpleRunnable<ResultCallback<List<IMeasureModel>>>(callback) {
            @Override
            public void run() {
                // The bounds use the device's default time zone: start becomes midnight of the day
                // containing targetTimeMillis. Example: a target at 15:42 gives from = 00:00 that
                // day and to = 00:00 the next day.
                final Calendar start = Calendar.getInstance();
                start.setTimeInMillis(targetTimeMillis);
                start.set(Calendar.HOUR_OF_DAY, 0); // ! clear would not reset the hour of day !
                start.set(Calendar.MINUTE, 0);
                start.set(Calendar.SECOND, 0);
                start.set(Calendar.MILLISECOND, 0);

                SimpleDateFormat format = new SimpleDateFormat("dd, HH:mm:ss", Locale.ENGLISH);
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                DebugLogger.e("loadMeasuresByDate", "start: " + format.format(start.getTime()));

                long from = start.getTimeInMillis();

                // Adding one DATE moves by a calendar day, so a day with a clock shift still ends
                // at the next midnight rather than exactly 24 hours later.
                start.add(Calendar.DATE, 1);

                DebugLogger.e("loadMeasuresByDate", "end: " + format.format(start.getTime()));

                long to = start.getTimeInMillis();

                // The four lists are appended in helper order and are not sorted by time.
                final List<IMeasureModel> measures = new ArrayList<>();
                measures.addAll(new ScaleDbHelper().getMeasures(userId, from, to));
                measures.addAll(new TemperatureDbHelper().getMeasures(userId, from, to));
                measures.addAll(new WristPressureDbHelper().getMeasures(userId, from, to));
                measures.addAll(new ArmPressureDbHelper().getMeasures(userId, from, to));

                // If the callback returned here is null, the result is dropped. Otherwise onResult
                // is posted to the handler from getMainHandler().
                final ResultCallback<List<IMeasureModel>> callback = getData();
                if (callback != null) {
                    getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(measures);
                        }
                    });
                }
            }
        }).start();
    }
}
