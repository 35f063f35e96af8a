/*
 * Runs a two-way sync of one user's arm pressure measurements, chained through callbacks.
 * startSync pulls the user's records from the server and saves them, then reads the records not
 * yet synced and posts them. On a background thread it writes the returned server ids and creation
 * times onto the matching records and saves them. currentMeasures holds the posted batch, so the
 * response can be matched without a database read. Each step checks isCanceled first and ends
 * through finishSync, which broadcasts ARM_PRESSURE_SYNC_FINISHED_ACTION only on success and
 * returns to idle.
 */
package es.fenravel.network.sync;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import es.fenravel.FenraVelApplication;
import es.fenravel.common.PriorityThread;
import es.fenravel.db.ArmPressureDbHelper;
import es.fenravel.db.RealmHelper;
import es.fenravel.entities.measurements.ArmPressureMeasure;
import es.fenravel.entities.measurements.net.PostMeasureResponse;
import es.fenravel.interfaces.ResultCallback;
import es.fenravel.network.ServerCallback;
import es.fenravel.network.api.MeasurementApi;
import es.fenravel.utils.DebugLogger;
import es.fenravel.utils.PreferencesUtil;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MeasureArmPressureSyncManager extends SyncManager {

    public static final String ARM_PRESSURE_SYNC_FINISHED_ACTION = "arm_sync_f";
    private final int userId;
    private MeasurementApi measurementApi = new MeasurementApi();
    /**
     * Batch sent in the last post; cleared when a run starts and when it finishes.
     */
    private List<ArmPressureMeasure> currentMeasures = new ArrayList<>();

    public MeasureArmPressureSyncManager(int userId) {
        this.userId = userId;
    }

    @Override
    void startSync() {
        // Only an idle manager starts a run, so calls made while a sync is under way are ignored.
        if (getSyncState() != SyncState.IDLE) {
            return;
        }
        markSync();
        measurementApi.getArmPressureMeasurements(userId, measuresCallback);
    }

    private ResultCallback<List<ArmPressureMeasure>> dbResultCallback = new ResultCallback<List<ArmPressureMeasure>>() {
        @Override
        public void onResult(List<ArmPressureMeasure> values) {
            if (isCanceled()) {
                finishSync(false);
                return;
            }
            // With no unsynced records, nothing is posted and the run ends as a success.
            if (values != null && values.size() > 0) {
                // Stored before the post so the response handler can match records by uid.
                currentMeasures.clear();
                currentMeasures.addAll(values);
                measurementApi.addArmMeasurements(userId, values, postServerCallback);
            } else {
                finishSync(true);
            }
        }
    };

    private ServerCallback<List<PostMeasureResponse>> postServerCallback = new ServerCallback<List<PostMeasureResponse>>() {
        @Override
        public void onSuccess(List<PostMeasureResponse> values) {
            if (isCanceled()) {
                finishSync(false);
                return;
            }
            updateMeasuresByServerSyncedData(values);
        }

        @Override
        public void onError(String errorMessage, int code) {
            finishSync(false);
            DebugLogger.e(MeasureArmPressureSyncManager.class.getSimpleName(), "onError: " + errorMessage);
        }
    };

    private void updateMeasuresByServerSyncedData(final List<PostMeasureResponse> values) {
        new PriorityThread(new Runnable() {
            @Override
            public void run() {
                if (isCanceled()) {
                    finishSync(false);
                    return;
                }

                ArmPressureDbHelper dbHelper = new ArmPressureDbHelper();
                List<ArmPressureMeasure> realmArmPressureRecords = new ArrayList<>();
                Realm realm = RealmHelper.get().getRealm();
                // Iterates a copy, so finishSync clearing currentMeasures meanwhile cannot change
                // the list being walked.
                List<ArmPressureMeasure> currentRecords = new ArrayList<>(currentMeasures);
                ArmPressureMeasure current;
                for (PostMeasureResponse response : values) {
                    current = null;
                    for (ArmPressureMeasure item : currentRecords) {
                        // Each response is matched by uid, first against the posted batch, then by
                        // a database lookup for this user. Responses that match in neither place
                        // are logged and skipped.
                        if (item.getuId() != null && item.getuId().equals(response.getUid())) {
                            current = item;
                            break;
                        }
                    }
                    if (current == null) {
                        current = dbHelper.get(response.getUid(), userId);
                    }
                    if (current != null) {
                        // Realm allows changes to a managed object only inside a write
                        // transaction, so a managed record is detached with copyFromRealm before
                        // its fields are set.
                        if (current.isManaged()) {
                            current = realm.copyFromRealm(current);
                        }
                        current.setCreatedAt(response.getCreatedAt());
                        current.setServerId(response.getId());
                        realmArmPressureRecords.add(current);
                    } else {
                        DebugLogger.e(MeasureArmPressureSyncManager.class.getSimpleName(), "not found  arm pressure record by uid: " + response.getUid());
                    }
                }

                // If no response matched a record, nothing is saved and the run ends as failed.
                if (realmArmPressureRecords.size() > 0) {
                    dbHelper.save(realmArmPressureRecords, userId);
                    finalUpdateResultCallback.onResult(true);
                } else {
                    finishSync(false);
                }
            }
        }).start();
    }

    private ResultCallback<Boolean> finalUpdateResultCallback = new ResultCallback<Boolean>() {
        @Override
        public void onResult(Boolean result) {
            if (isCanceled()) {
                finishSync(false);
                return;
            }
            finishSync(result != null && result);
        }
    };

    private ServerCallback<List<ArmPressureMeasure>> measuresCallback = new ServerCallback<List<ArmPressureMeasure>>() {
        @Override
        public void onSuccess(List<ArmPressureMeasure> values) {
            if (isCanceled()) {
                finishSync(false);
                return;
            }

            ArmPressureDbHelper dbHelper = new ArmPressureDbHelper();
            // Server records are saved before the unsynced query runs, and the next step is called
            // directly with true.
            dbHelper.save(values, userId);
            dbResultSaveRecordsCallback.onResult(true);

        }

        @Override
        public void onError(String errorMessage, int code) {
            finishSync(false);
            DebugLogger.e(MeasureArmPressureSyncManager.class.getSimpleName(), "onError: " + errorMessage);
        }
    };

    private ResultCallback<Boolean> dbResultSaveRecordsCallback = new ResultCallback<Boolean>() {
        @Override
        public void onResult(Boolean result) {
            if (isCanceled()) {
                finishSync(false);
                return;
            }
            if (result != null && result) {
                ArmPressureDbHelper helper = new ArmPressureDbHelper();
                Realm realm = RealmHelper.get().getRealm();
                // The unsynced records are copied out of Realm into plain objects before they are
                // stored in currentMeasures and posted.
                List<ArmPressureMeasure> unSyncedMeasures = realm.copyFromRealm(helper.getUnSyncedAll(userId));
                dbResultCallback.onResult(unSyncedMeasures);
            } else {
                finishSync(false);
            }
        }
    };

    private void markSync() {
        currentMeasures.clear();
        applySyncState();
    }

    private void finishSync(boolean success) {
        // A canceled run never broadcasts, even when success is true. The state is returned to
        // idle in every case.
        if (!isCanceled() && success) {
            LocalBroadcastManager.getInstance(FenraVelApplication.getApp()).sendBroadcast(new Intent(ARM_PRESSURE_SYNC_FINISHED_ACTION));
        }
        applyIdleState();
        currentMeasures.clear();
    }

    @Override
    long lastTimeSync() {
        return PreferencesUtil.getLastArmPressureTimeSync();
    }

    @Override
    void saveTimeSync(long time) {
        PreferencesUtil.applyLastArmPressureTimeSync(time);
    }

    @Override
    public void startSync(boolean force) {
        if (force) {
            startSync();
        } else {
            // Without force, a run starts only when more than 2 * 60 * 1000 = 120000 ms have
            // passed since the stored sync time. For example, at 90000 ms after it nothing
            // happens, and at 150000 ms after it a run starts.
            long diff = Calendar.getInstance().getTimeInMillis() - PreferencesUtil.getLastArmPressureTimeSync();
            if (diff > 2 * 60 * 1000) {
                startSync();
            }
        }
    }
}
