/*
 * Persists ArmPressureMeasure rows in the shared Realm database and queries them per user. Before
 * writing, the save methods repair incomplete records: checkUid gives each row a uid, reusing the
 * uid of an already stored row with the same server id. The inherited checkUserId and
 * checkMeasureTime fill a zero user id or a zero measurement time. After an upload,
 * update(PostMeasureResponse, int) writes the server's id and creation time into the local row
 * found by uid. Every lookup except getAll() filters by userId, and all Realm instances come from
 * RealmHelper, which shares one instance on the main thread and opens a fresh one on other
 * threads.
 */
package es.fenravel.db;

import android.text.TextUtils;

import es.fenravel.entities.measurements.ArmPressureMeasure;
import es.fenravel.entities.measurements.net.PostMeasureResponse;
import es.fenravel.utils.DebugLogger;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class ArmPressureDbHelper extends MeasureDbHelper {
    /**
     * Repairs the uid and user id on the object before the upsert so the stored row is complete.
     * Unlike the list overload, it does not fill a missing measurement time.
     */
    public void save(ArmPressureMeasure armPressureMeasure, int userId) {
        Realm realm = RealmHelper.get().getRealm();
        checkUid(realm, armPressureMeasure, userId);
        checkUserId(armPressureMeasure, userId);
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(armPressureMeasure);
        realm.commitTransaction();
    }

    /**
     * An object with an empty uid is only logged and is not written.
     */
    public void update(ArmPressureMeasure armPressureMeasure) {
        if (TextUtils.isEmpty(armPressureMeasure.getuId())) {
            DebugLogger.w(TemperatureDbHelper.class.getSimpleName(), "missing uid for update");
        } else {
            Realm realm = RealmHelper.get().getRealm();
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(armPressureMeasure);
            realm.commitTransaction();
        }
    }

    /**
     * Finds the local row by the uid echoed in the response, and nothing changes if this user has
     * no such row. The setters run inside a transaction because the row is a managed Realm object.
     * Once a nonzero id is set, the row no longer appears in getUnSyncedAll.
     */
    public void update(PostMeasureResponse measureResponse, int userId) {
        Realm realm = RealmHelper.get().getRealm();
        ArmPressureMeasure armPressureMeasure = get(realm, measureResponse.getUid(), userId);
        if (armPressureMeasure != null) {
            realm.beginTransaction();
            armPressureMeasure.setCreatedAt(measureResponse.getCreatedAt());
            armPressureMeasure.setServerId(measureResponse.getId());
            realm.commitTransaction();
        }
        RealmHelper.get().closeRealm(realm);
    }

    /**
     * An empty list returns without opening a Realm. Every item is repaired first, and then the
     * whole list is upserted in a single transaction.
     */
    public void save(List<ArmPressureMeasure> armPressureMeasureList, int userId) {
        if (armPressureMeasureList.size() > 0) {
            Realm realm = RealmHelper.get().getRealm();
            for (ArmPressureMeasure armPressureMeasure : armPressureMeasureList) {
                checkUid(realm, armPressureMeasure, userId);
                checkUserId(armPressureMeasure, userId);
                checkMeasureTime(armPressureMeasure);
            }
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(armPressureMeasureList);
            realm.commitTransaction();
            RealmHelper.get().closeRealm(realm);
        }
    }

    /**
     * Works in two steps. When the uid is empty but serverId is positive, it takes the uid of this
     * user's stored row with the same serverId. If the uid is still empty after that (no server
     * id, no match, or a match without a uid), a random UUID is assigned. Example: an incoming
     * object with serverId 42 and an empty uid, plus a stored row with serverId 42 and uid "a1",
     * ends up with uid "a1".
     */
    private void checkUid(Realm realm, ArmPressureMeasure armPressureMeasure, int userId) {
        if (TextUtils.isEmpty(armPressureMeasure.getuId()) &&
                armPressureMeasure.getServerId() > 0) {
            ArmPressureMeasure tmp = realm.where(ArmPressureMeasure.class)
                    .equalTo("serverId", armPressureMeasure.getServerId())
                    .and().equalTo("userId", userId)
                    .findFirst();
            if (tmp != null && tmp.getuId() != null) {
                DebugLogger.w(
                        getClass().getSimpleName(),
                        "missing uid with server id " + armPressureMeasure.getServerId()
                                + ", fixed with uid: " + tmp.getuId());
                armPressureMeasure.setuId(tmp.getuId());
            }
        }
        if (TextUtils.isEmpty(armPressureMeasure.getuId())) {
            armPressureMeasure.setuId(RealmHelper.generateUniqueId());
            DebugLogger.w(
                    getClass().getSimpleName(),
                    "missing uid and server id, fixed with uid: " + armPressureMeasure.getuId());
        }
    }

    /**
     * Rows of the user match by uid or by server id. A serverId of 0 or below is not used for
     * matching.
     */
    public void delete(final String uid, final int serverId, final int userId) {
        // executeTransaction commits the query and delete together. The begin/end group keeps the
        // optional OR on serverId inside the userId filter, so only this user's rows can match.
        RealmHelper.get().getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmQuery<ArmPressureMeasure> query = realm.where(ArmPressureMeasure.class)
                        .equalTo("userId", userId)
                        .beginGroup()
                        .equalTo("uId", uid);
                if (serverId > 0) {
                    query.or().equalTo("serverId", serverId);
                }
                query.endGroup().findAll().deleteAllFromRealm();
            }
        });
    }

    /**
     * Uses the object's own uid, serverId and userId, so stored rows matching either identifier
     * are removed.
     */
    public void delete(ArmPressureMeasure armPressureMeasure) {
        delete(armPressureMeasure.getuId(),
                armPressureMeasure.getServerId(),
                armPressureMeasure.getUserId());
    }

    @SuppressWarnings("unused")
    public ArmPressureMeasure get(String uid, int userId) {
        return get(RealmHelper.get().getRealm(), uid, userId);
    }

    /**
     * Takes the caller's Realm so several lookups can share one instance. Returns a managed
     * object, or null when nothing matches.
     */
    public ArmPressureMeasure get(Realm realm, String uid, int userId) {
        return realm.where(ArmPressureMeasure.class)
                .equalTo("uId", uid).and()
                .equalTo("userId", userId).findFirst();
    }

    @SuppressWarnings("unused")
    public long getCount(int userId) {
        return RealmHelper.get().getRealm().where(ArmPressureMeasure.class)
                .equalTo("userId", userId).count();
    }

    /**
     * Scans all of the user's rows and keeps the one with the largest measurement time. Because
     * the comparison is a strict >, the first row seen wins among equal times. Returns null when
     * the user has no rows, and the count query skips building results in that case.
     */
    public ArmPressureMeasure getLast(int userId) {
        ArmPressureMeasure armPressureMeasure = null;
        Realm realm = RealmHelper.get().getRealm();
        long count = realm.where(ArmPressureMeasure.class)
                .equalTo("userId", userId).count();
        if (count > 0) {
            RealmResults<ArmPressureMeasure> realmResults = realm.where(ArmPressureMeasure.class)
                    .equalTo("userId", userId).findAll();
            for (ArmPressureMeasure measure : realmResults) {
                if (armPressureMeasure == null ||
                        measure.getMeasurementTime() > armPressureMeasure.getMeasurementTime()) {
                    armPressureMeasure = measure;
                }
            }
        }
        return armPressureMeasure;
    }

    @SuppressWarnings("unused")
    public RealmResults<ArmPressureMeasure> getAll() {
        return RealmHelper.get().getRealm().where(ArmPressureMeasure.class).findAll();
    }

    @SuppressWarnings("unused")
    public RealmResults<ArmPressureMeasure> getAll(int userId) {
        return RealmHelper.get().getRealm().where(ArmPressureMeasure.class).and()
                .equalTo("userId", userId).findAll();
    }

    /**
     * A serverId of 0 means no server id has been written yet, and update(PostMeasureResponse,
     * int) is what writes it.
     */
    public RealmResults<ArmPressureMeasure> getUnSyncedAll(int userId) {
        return RealmHelper.get().getRealm().where(ArmPressureMeasure.class)
                .equalTo("serverId", 0).and()
                .equalTo("userId", userId).findAll();
    }

    /**
     * Uids with no matching row are skipped, so the list can be shorter than the array. An empty
     * array returns an empty list without opening a Realm. The items are managed objects, not
     * copies.
     */
    public List<ArmPressureMeasure> getByIds(String[] uIds, int userId) {
        List<ArmPressureMeasure> measureList = new ArrayList<>();
        if (uIds.length > 0) {
            Realm realm = RealmHelper.get().getRealm();
            for (String uid : uIds) {
                ArmPressureMeasure armPressureMeasure = get(realm, uid, userId);
                if (armPressureMeasure != null) {
                    measureList.add(armPressureMeasure);
                }
            }
        }
        return measureList;
    }

    /**
     * Filters in memory on a half-open range: a measure at exactly from is included, and one at
     * exactly to is excluded. Each hit is detached with copyFromRealm, so the list stays usable
     * after closeRealm below.
     */
    public List<ArmPressureMeasure> getMeasures(int userId, long from, long to) {
        List<ArmPressureMeasure> dayArmPressureMeasureList = new ArrayList<>();
        Realm realm = RealmHelper.get().getRealm();
        RealmResults<ArmPressureMeasure> measures = realm.where(ArmPressureMeasure.class)
                .equalTo("userId", userId)
                .findAll();
        for (ArmPressureMeasure armPressureMeasure : measures) {
            if (armPressureMeasure.getMeasureTimeInMilliseconds() >= from
                    && armPressureMeasure.getMeasureTimeInMilliseconds() < to) {
                dayArmPressureMeasureList.add(realm.copyFromRealm(armPressureMeasure));
            }
        }
        RealmHelper.get().closeRealm(realm);
        return dayArmPressureMeasureList;
    }
}
