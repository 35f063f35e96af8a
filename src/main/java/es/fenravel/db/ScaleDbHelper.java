/*
 * Persists ScaleMeasure objects in Realm and reads them back per user. Write paths first give each
 * measure a uid through checkUid, which reuses the uid of a stored row with the same serverId or
 * generates one, then call checkUserId before copyToRealmOrUpdate inside a transaction.
 * update(PostMeasureResponse, int) stamps the local row with the server's id and createdAt, which
 * for a non-zero id takes it out of getUnSyncedAll. Readers hand out managed objects bound to the
 * open Realm, except getMeasures, which returns detached copies.
 */
package es.fenravel.db;

import android.text.TextUtils;

import es.fenravel.entities.measurements.ScaleMeasure;
import es.fenravel.entities.measurements.net.PostMeasureResponse;
import es.fenravel.utils.DebugLogger;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

/**
 * Realm store for ScaleMeasure rows, filtered by userId in every query except getAll(). Most
 * methods open a Realm from RealmHelper and leave it open; only update(PostMeasureResponse, int),
 * save(List, int) and getMeasures close it.
 */
public class ScaleDbHelper extends MeasureDbHelper{

    /**
     * Ends with a non-empty uid in every case. A measure lacking a uid but with a positive
     * serverId borrows the uid of the row stored for that serverId and user; otherwise a generated
     * id is set. Example: serverId 42 stored earlier with uid a1 leaves here carrying a1, so the
     * write uses the stored copy's uid rather than a new one.
     */
    private void checkUid(Realm realm, ScaleMeasure measure, int userId){
        if (TextUtils.isEmpty(measure.getuId()) && measure.getServerId() > 0){
            ScaleMeasure measureSaved = realm.where(ScaleMeasure.class)
                    .equalTo("serverId", measure.getServerId()).and().equalTo("userId", userId).findFirst();
            // An empty stored uid is copied as well, and the check below then replaces it with a
            // generated one.
            if (measureSaved != null && measureSaved.getuId() != null) {
                DebugLogger.w(getClass().getSimpleName(), "missing uid with server id " + measure.getServerId() +
                        ", fixed with uid: " + measureSaved.getuId());
                measure.setuId(measureSaved.getuId());
            }
        }
        if (TextUtils.isEmpty(measure.getuId())){
            measure.setuId(RealmHelper.generateUniqueId());
            DebugLogger.w(getClass().getSimpleName(), "missing uid and server id, fixed with uid: " + measure.getuId());
        }
    }

    /**
     * Changes the caller's object, since uid and user id are set on it; unlike the list save,
     * checkMeasureTime is not called here.
     */
    public void save(ScaleMeasure measure, int userId) {
        Realm realm = RealmHelper.get().getRealm();
        checkUid(realm,measure, userId);
        checkUserId(measure, userId);
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(measure);
        realm.commitTransaction();
    }

    /**
     * No uid repair or checkUserId here; a measure without a uid is logged and not written.
     */
    public void update(ScaleMeasure measure) {
        if (TextUtils.isEmpty(measure.getuId())){
            DebugLogger.w(ScaleDbHelper.class.getSimpleName(), "missing uid for update");
            return;
        }
        Realm realm = RealmHelper.get().getRealm();
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(measure);
        realm.commitTransaction();
    }

    /**
     * Looks the row up in this same Realm so the returned object can be edited inside its
     * transaction; with no match nothing is written, and the Realm is closed either way.
     */
    public void update(PostMeasureResponse response, int userId){
        Realm realm = RealmHelper.get().getRealm();
        ScaleMeasure temperatureMeasure = get(realm, response.getUid(), userId);
        if (temperatureMeasure != null){
            realm.beginTransaction();
            temperatureMeasure.setCreatedAt(response.getCreatedAt());
            temperatureMeasure.setServerId(response.getId());
            realm.commitTransaction();
        }
        RealmHelper.get().closeRealm(realm);
    }

    /**
     * An empty list returns without opening a Realm; otherwise every item is repaired before a
     * single transaction writes them all.
     */
    public void save(final List<ScaleMeasure> measures, int userId) {
        if (measures.size() > 0){
            Realm realm = RealmHelper.get().getRealm();
            for (ScaleMeasure measure : measures) {
                checkUid(realm, measure, userId);
                checkUserId(measure, userId);
                checkMeasureTime(measure);
            }
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(measures);
            realm.commitTransaction();
            RealmHelper.get().closeRealm(realm);
        }
    }

    /**
     * Deletes every row matched by the uid, serverId, non-zero serverId and userId conditions,
     * chained with one or() and no grouping; zero matches delete nothing.
     */
    public void delete(final String measureUid, final int serverId, final int userId){
        RealmHelper.get().getRealm()
                .executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        RealmResults<ScaleMeasure> measure = realm.where(ScaleMeasure.class)
                                .equalTo("uId", measureUid).or().equalTo("serverId", serverId).and().notEqualTo("serverId", 0).and().equalTo("userId", userId).findAll();
                        measure.deleteAllFromRealm();
                    }
                });
    }

    public void delete(ScaleMeasure measure) {
        delete(measure.getuId(), measure.getServerId(), measure.getUserId());
    }

    public ScaleMeasure get(String uid, int userId) {
        Realm realm = RealmHelper.get().getRealm();
        return get(realm, uid, userId);
    }

    public ScaleMeasure get(Realm realm, String uid, int userId) {
        return realm.where(ScaleMeasure.class).equalTo("uId", uid).and().equalTo("userId",userId).findFirst();
    }

    public long getCount(int userId){
        Realm realm = RealmHelper.get().getRealm();
        return realm.where(ScaleMeasure.class).equalTo("userId",userId).count();
    }

    /**
     * Counts first so a user with no rows skips the scan and gets null, then keeps the row with
     * the greatest getMeasurementTime; the strict comparison keeps the first-seen row on ties, so
     * times 100, 300, 300 yield the first 300.
     */
    public ScaleMeasure getLast(int userId) {
        Realm realm = RealmHelper.get().getRealm();
        long count = realm.where(ScaleMeasure.class).equalTo("userId",userId).count();
        ScaleMeasure lastMeasure = null;
        if (count > 0) {
            RealmResults<ScaleMeasure> measures = realm.where(ScaleMeasure.class).equalTo("userId",userId).findAll();
            for (ScaleMeasure measure : measures) {
                if (lastMeasure == null || measure.getMeasurementTime() > lastMeasure.getMeasurementTime()) {
                    lastMeasure = measure;
                }
            }
        }
        return lastMeasure;
    }

    /**
     * Loads all of the user's rows and filters in Java on a half-open range, start inclusive and
     * end exclusive: start 1000 and end 2000 keep 1000 and 1999 but not 2000. copyFromRealm keeps
     * the hits usable after closeRealm.
     */
    public List<ScaleMeasure> getMeasures(int userId,  long start, long end) {
        List<ScaleMeasure> resultMeasures = new ArrayList<>();
        Realm realm = RealmHelper.get().getRealm();
        RealmResults<ScaleMeasure> temperatureMeasures = realm.where(ScaleMeasure.class).equalTo("userId",userId).findAll();
        for (ScaleMeasure measure: temperatureMeasures){
            if (measure.getMeasureTimeInMilliseconds() >= start && measure.getMeasureTimeInMilliseconds() < end) {
                resultMeasures.add(realm.copyFromRealm(measure));
            }
        }
        RealmHelper.get().closeRealm(realm);
        return resultMeasures;
    }

    public RealmResults<ScaleMeasure> getAll() {
        Realm realm = RealmHelper.get().getRealm();
        return realm.where(ScaleMeasure.class).findAll();
    }
    public RealmResults<ScaleMeasure> getAll(int userId) {
        Realm realm = RealmHelper.get().getRealm();
        return realm.where(ScaleMeasure.class).and().equalTo("userId",userId).findAll();
    }

    /**
     * A serverId of 0 is what this helper counts as unsynced; update(PostMeasureResponse, int)
     * overwrites it with the server's id.
     */
    public RealmResults<ScaleMeasure> getUnSyncedAll(int userId) {
        Realm realm = RealmHelper.get().getRealm();
        return realm.where(ScaleMeasure.class).equalTo("serverId", 0).and().equalTo("userId",userId).findAll();
    }

    /**
     * Keeps the order of ids, skips ids with no row and adds a row twice for a duplicate id; an
     * empty array returns an empty list without opening a Realm.
     */
    public List<ScaleMeasure> getByIds(String[] ids, int userId){
        List<ScaleMeasure> uns = new ArrayList<>();
        if (ids.length > 0) {
            Realm realm = RealmHelper.get().getRealm();
            for (String id : ids) {
                ScaleMeasure measure = get(realm, id, userId);
                if (measure != null) {
                    uns.add(measure);
                }
            }
        }
        return uns;
    }


}
