/*
 * Keeps temperature measures in Realm, scoped by user id. Before a write, each measure gets a uId,
 * either the stored one for the same server id or a newly generated one, and is then upserted with
 * copyToRealmOrUpdate. A server reply later sets the server id, which takes the measure out of the
 * server-id-0 set that getUnSyncedAll returns.
 */
package es.fenravel.db;

import android.text.TextUtils;

import es.fenravel.entities.measurements.TemperatureMeasure;
import es.fenravel.entities.measurements.net.PostMeasureResponse;
import es.fenravel.utils.DebugLogger;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class TemperatureDbHelper extends MeasureDbHelper {

  /**
   * TextUtils.isEmpty treats null and "" alike. Example: the incoming measure has uId "" and
   * server id 42, and a stored row for this user has server id 42 and uId "a1". The measure leaves
   * with uId "a1", so it matches the stored row.
   */
  private void checkUid(Realm realm, TemperatureMeasure measure, int userId) {
    if (TextUtils.isEmpty(measure.getuId()) && measure.getServerId() > 0) {
      TemperatureMeasure m = realm.where(TemperatureMeasure.class).equalTo("serverId", measure.getServerId()).and()
          .equalTo("userId", userId).findFirst();
      if (m != null && m.getuId() != null) {
        measure.setuId(m.getuId());
        DebugLogger.w(getClass().getSimpleName(),
            "missing uid with server id " + measure.getServerId() + ", fixed with uid: " + m.getuId());
      }
    }
    // Reached when the server id is 0 or no stored row matched, so a new id is generated.
    if (TextUtils.isEmpty(measure.getuId())) {
      measure.setuId(RealmHelper.generateUniqueId());
      DebugLogger.w(getClass().getSimpleName(), "missing uid and server id, fixed with uid: " + measure.getuId());
    }
  }

  public void save(TemperatureMeasure measure, int userId) {
    Realm realm = RealmHelper.get().getRealm();
    checkUid(realm, measure, userId);
    checkUserId(measure, userId);
    realm.beginTransaction();
    realm.copyToRealmOrUpdate(measure);
    realm.commitTransaction();
  }

  /**
   * Nothing changes if no measure of this user has the uId from the response.
   */
  public void update(PostMeasureResponse resp, int userId) {
    Realm realm = RealmHelper.get().getRealm();
    TemperatureMeasure measure = get(realm, resp.getUid(), userId);
    if (measure != null) {
      realm.beginTransaction();
      measure.setCreatedAt(resp.getCreatedAt());
      measure.setServerId(resp.getId());
      realm.commitTransaction();
    }
    RealmHelper.get().closeRealm(realm);
  }

  /**
   * No uId repair happens here, so a measure without one is logged and not written.
   */
  public void update(TemperatureMeasure measure) {
    if (TextUtils.isEmpty(measure.getuId())) {
      DebugLogger.w(TemperatureDbHelper.class.getSimpleName(), "missing uid for update");
      return;
    }
    Realm realm = RealmHelper.get().getRealm();
    realm.beginTransaction();
    realm.copyToRealmOrUpdate(measure);
    realm.commitTransaction();
  }

  /**
   * Empty input returns without opening a Realm. All measures are checked before one transaction
   * writes the whole batch.
   */
  public void save(List<TemperatureMeasure> measures, int userId) {
    if (measures.size() > 0) {
      Realm realm = RealmHelper.get().getRealm();
      for (TemperatureMeasure measure : measures) {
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
   * The query chains the uId, the server id, a non-zero server id and the user id in that order,
   * and deletes every match in one transaction.
   */
  public void delete(final String uid, final int serverId, final int userId) {
    Realm realm = RealmHelper.get().getRealm();
    realm.executeTransaction(new Realm.Transaction() {
      @Override
      public void execute(Realm r) {
        r.where(TemperatureMeasure.class).equalTo("uId", uid).or()
            .equalTo("serverId", serverId).and()
            .notEqualTo("serverId", 0).and()
            .equalTo("userId", userId)
            .findAll().deleteAllFromRealm();
      }
    });
  }

  public void delete(TemperatureMeasure measure) {
    delete(measure.getuId(), measure.getServerId(), measure.getUserId());
  }

  /**
   * Null when no measure has that uId for the user.
   */
  public TemperatureMeasure get(String uid, int userId) {
    Realm realm = RealmHelper.get().getRealm();
    return get(realm, uid, userId);
  }

  public TemperatureMeasure get(Realm realm, String uid, int userId) {
    TemperatureMeasure measure = realm.where(TemperatureMeasure.class)
        .equalTo("uId", uid).and()
        .equalTo("userId", userId)
        .findFirst();
    return measure;
  }

  public long getCount(int userId) {
    return RealmHelper.get().getRealm().where(TemperatureMeasure.class)
        .equalTo("userId", userId).count();
  }

  /**
   * Keeps the largest measurement time. The strict comparison leaves the first of equal times, and
   * null comes back when the user has no measures.
   */
  public TemperatureMeasure getLast(int userId) {
    Realm realm = RealmHelper.get().getRealm();
    TemperatureMeasure latest = null;
    if (realm.where(TemperatureMeasure.class).equalTo("userId", userId).count() > 0) {
      for (TemperatureMeasure m : realm.where(TemperatureMeasure.class).equalTo("userId", userId).findAll()) {
        if (null == latest || m.getMeasurementTime() > latest.getMeasurementTime()) {
          latest = m;
        }
      }
    }
    return latest;
  }

  public RealmResults<TemperatureMeasure> getAll() {
    Realm realm = RealmHelper.get().getRealm();
    return realm.where(TemperatureMeasure.class).findAll();
  }

  public RealmResults<TemperatureMeasure> getAll(int userId) {
    return RealmHelper.get().getRealm().where(TemperatureMeasure.class)
        .and()
        .equalTo("userId", userId).findAll();
  }

  /**
   * Server id 0 means the server has not assigned an id yet.
   */
  public RealmResults<TemperatureMeasure> getUnSyncedAll(int userId) {
    Realm realm = RealmHelper.get().getRealm();
    return realm.where(TemperatureMeasure.class)
        .equalTo("serverId", 0).and()
        .equalTo("userId", userId)
        .findAll();
  }

  /**
   * Unknown uIds are skipped, so the list can be shorter than the array.
   */
  public List<TemperatureMeasure> getByIds(String[] uids, int userId) {
    List<TemperatureMeasure> measures = new ArrayList<>();
    if (uids.length > 0) {
      Realm realm = RealmHelper.get().getRealm();
      for (String uid : uids) {
        TemperatureMeasure measure = get(realm, uid, userId);
        if (measure != null) {
          measures.add(measure);
        }
      }
    }
    return measures;
  }

  /**
   * The range is half-open: with 1000 and 2000, a measure at 1000 is kept and one at 2000 is not.
   * copyFromRealm detaches each match so it stays usable after closeRealm.
   */
  public List<TemperatureMeasure> getMeasures(int userId, long startMillis, long endMillis) {
    List<TemperatureMeasure> measures2Send = new ArrayList();
    Realm realm = RealmHelper.get().getRealm();
    for (TemperatureMeasure x : realm.where(TemperatureMeasure.class).equalTo("userId", userId).findAll()) {
      if (x.getMeasureTimeInMilliseconds() >= startMillis && x.getMeasureTimeInMilliseconds() < endMillis) {
        measures2Send.add(realm.copyFromRealm(x));
      }
    }
    RealmHelper.get().closeRealm(realm);
    return measures2Send;
  }

}
