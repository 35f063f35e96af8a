/*
 * Keeps wrist pressure measures in Realm, with each query filtered by user id. Before a write,
 * every measure gets a uId: the one from the stored row with the same server id when that row
 * exists, otherwise a fresh one. copyToRealmOrUpdate then upserts it. When the server answers a
 * post, update copies its id and creation time onto the local row, which removes it from the
 * server-id-0 set of getUnSyncedAll. getMeasures hands out detached copies, unlike the other reads
 * that return measures.
 */
package es.fenravel.db;

import android.text.TextUtils;

import es.fenravel.entities.measurements.WristPressureMeasure;
import es.fenravel.entities.measurements.net.PostMeasureResponse;
import es.fenravel.utils.DebugLogger;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class WristPressureDbHelper extends MeasureDbHelper {

  /**
   * null and "" both count as empty. Example: the incoming measure has uId "" and server id 7, and
   * a stored row for this user has server id 7 and uId "b2". The measure takes "b2" and so matches
   * the stored row.
   */
  private void checkUid(Realm realm, WristPressureMeasure measure, int userId) {
    if (TextUtils.isEmpty(measure.getuId()) && measure.getServerId() > 0) {
      WristPressureMeasure m = realm.where(WristPressureMeasure.class).equalTo("serverId", measure.getServerId()).and()
          .equalTo("userId", userId).findFirst();
      if (m != null && m.getuId() != null) {
        measure.setuId(m.getuId());
        DebugLogger.w(getClass().getSimpleName(),
            "missing uid with server id " + measure.getServerId() + ", fixed with uid: " + m.getuId());
      }
    }
    // Covers a server id of 0 and an unmatched server id alike: a new id is generated.
    if (TextUtils.isEmpty(measure.getuId())) {
      measure.setuId(RealmHelper.generateUniqueId());
      DebugLogger.w(getClass().getSimpleName(), "missing uid and server id, fixed with uid: " + measure.getuId());
    }
  }

  /**
   * The checks change the caller's object before the transaction, and the finally closes the Realm
   * even if the copy throws.
   */
  public void save(WristPressureMeasure measure, int userId) {
    Realm realm = RealmHelper.get().getRealm();
    checkUid(realm, measure, userId);
    checkUserId(measure, userId);
    try {
      // executeTransaction cancels the write if the copy throws.
      realm.executeTransaction(new Realm.Transaction() {
        @Override
        public void execute(Realm r) {
          r.copyToRealmOrUpdate(measure);
        }
      });
    } finally {
      RealmHelper.get().closeRealm(realm);
    }
  }

  /**
   * Skips the uId repair, so a record without a uId is only logged.
   */
  public void update(WristPressureMeasure record) {
    if (TextUtils.isEmpty(record.getuId())) {
      DebugLogger.w(TemperatureDbHelper.class.getSimpleName(), "missing uid for update");
      return;
    }
    Realm realm = RealmHelper.get().getRealm();
    realm.beginTransaction();
    realm.copyToRealmOrUpdate(record);
    realm.commitTransaction();
  }

  /**
   * Setters on the managed row run inside the transaction. An unknown uId leaves the store
   * unchanged.
   */
  public void update(PostMeasureResponse resp, int userId) {
    Realm realm = RealmHelper.get().getRealm();
    WristPressureMeasure measure = get(realm, resp.getUid(), userId);
    if (measure != null) {
      realm.beginTransaction();
      measure.setCreatedAt(resp.getCreatedAt());
      measure.setServerId(resp.getId());
      realm.commitTransaction();
    }
    RealmHelper.get().closeRealm(realm);
  }

  /**
   * An empty list opens no Realm. All records pass the checks first, then one transaction writes
   * the batch.
   */
  public void save(List<WristPressureMeasure> measures, int userId) {
    if (measures.size() > 0) {
      Realm realm = RealmHelper.get().getRealm();
      for (WristPressureMeasure record : measures) {
        checkUid(realm, record, userId);
        checkUserId(record, userId);
        checkMeasureTime(record);
      }
      realm.beginTransaction();
      realm.copyToRealmOrUpdate(measures);
      realm.commitTransaction();
      RealmHelper.get().closeRealm(realm);
    }
  }

  /**
   * Chains the uId, server id, greater-than-zero server id and user id conditions in that order.
   * It deletes all matches in one transaction and then closes the Realm.
   */
  public void delete(final String uid, final int serverId, final int userId) {
    Realm realm = RealmHelper.get().getRealm();
    realm.executeTransaction(new Realm.Transaction() {
      @Override
      public void execute(Realm r) {
        r.where(WristPressureMeasure.class).equalTo("uId", uid).or()
            .equalTo("serverId", serverId).and()
            .greaterThan("serverId", 0).and()
            .equalTo("userId", userId)
            .findAll().deleteAllFromRealm();
      }
    });
    RealmHelper.get().closeRealm(realm);
  }

  public void delete(WristPressureMeasure measure) {
    delete(measure.getuId(), measure.getServerId(), measure.getUserId());
  }

  public WristPressureMeasure get(String uid, int userId) {
    Realm realm = RealmHelper.get().getRealm();
    return get(realm, uid, userId);
  }

  public WristPressureMeasure get(Realm realm, String uid, int userId) {
    WristPressureMeasure measure = realm.where(WristPressureMeasure.class)
        .equalTo("uId", uid).and()
        .equalTo("userId", userId)
        .findFirst();
    return measure;
  }

  public long getCount(int userId) {
    return RealmHelper.get().getRealm().where(WristPressureMeasure.class)
        .equalTo("userId", userId).count();
  }

  /**
   * A linear scan where the strict comparison keeps the first of equal times. Null is returned
   * when the user has no measures.
   */
  public WristPressureMeasure getLast(int userId) {
    Realm realm = RealmHelper.get().getRealm();
    WristPressureMeasure latest = null;
    if (realm.where(WristPressureMeasure.class).equalTo("userId", userId).count() > 0) {
      for (WristPressureMeasure m : realm.where(WristPressureMeasure.class).equalTo("userId", userId).findAll()) {
        if (null == latest || m.getMeasurementTime() > latest.getMeasurementTime()) {
          latest = m;
        }
      }
    }
    return latest;
  }

  public RealmResults<WristPressureMeasure> getAll() {
    Realm realm = RealmHelper.get().getRealm();
    return realm.where(WristPressureMeasure.class).findAll();
  }

  public RealmResults<WristPressureMeasure> getAll(int userId) {
    return RealmHelper.get().getRealm().where(WristPressureMeasure.class)
        .and()
        .equalTo("userId", userId).findAll();
  }

  /**
   * Server id 0 marks a measure without a server id.
   */
  public RealmResults<WristPressureMeasure> getUnSyncedAll(int userId) {
    Realm realm = RealmHelper.get().getRealm();
    return realm.where(WristPressureMeasure.class)
        .equalTo("serverId", 0).and()
        .equalTo("userId", userId)
        .findAll();
  }

  /**
   * Missing uIds are skipped, and an empty array gives an empty list.
   */
  public List<WristPressureMeasure> getByIds(String[] uids, int userId) {
    List<WristPressureMeasure> measures = new ArrayList<>();
    if (uids.length > 0) {
      Realm realm = RealmHelper.get().getRealm();
      for (String uid : uids) {
        WristPressureMeasure measure = get(realm, uid, userId);
        if (measure != null) {
          measures.add(measure);
        }
      }
    }
    return measures;
  }

  /**
   * The range is half-open: with 500 and 900, a measure at 500 is kept and one at 900 is dropped.
   * Each match is copied out with copyFromRealm so it survives closeRealm.
   */
  public List<WristPressureMeasure> getMeasures(int userId, long startMillis, long endMillis) {
    List<WristPressureMeasure> measures2Send = new ArrayList();
    Realm realm = RealmHelper.get().getRealm();
    for (WristPressureMeasure x : realm.where(WristPressureMeasure.class).equalTo("userId", userId).findAll()) {
      if (x.getMeasureTimeInMilliseconds() >= startMillis && x.getMeasureTimeInMilliseconds() < endMillis) {
        measures2Send.add(realm.copyFromRealm(x));
      }
    }
    RealmHelper.get().closeRealm(realm);
    return measures2Send;
  }
}
