/*
 * Persists ChildTemperature rows in the shared Realm and queries them per user and per child.
 * Saves repair incomplete records: checkUid reuses or generates a uid, and the inherited checks
 * fill a zero user id or a zero measurement time. The list save also stamps every item with the
 * given child id. update(PostMeasureResponse, int) copies the server's id and creation time onto
 * the row matched by uid. clearUselessTemperatureMeasures removes rows whose child is no longer in
 * the user's child list, and delete(int, int) removes all rows of one child.
 */
package es.fenravel.db;

import android.text.TextUtils;

import es.fenravel.common.PriorityThread;
import es.fenravel.entities.measurements.ChildTemperature;
import es.fenravel.entities.measurements.net.PostMeasureResponse;
import es.fenravel.entities.profile.UserChild;
import es.fenravel.utils.DebugLogger;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class ChildTemperatureDbHelper extends MeasureDbHelper {
    /**
     * Repairs only the uid and user id. The measurement time and childId are stored as the object
     * already carries them.
     */
    public void save(ChildTemperature childTemperature, int userId) {
        Realm realm = RealmHelper.get().getRealm();
        checkUid(realm, childTemperature, userId);
        checkUserId(childTemperature, userId);
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(childTemperature);
        realm.commitTransaction();
    }

    /**
     * The given childId overwrites whatever each item carried, so the whole list is filed under
     * one child. An empty list returns without opening a Realm.
     */
    public void save(List<ChildTemperature> childTemperatureList, int userId, int childId) {
        if (childTemperatureList.size() > 0) {
            Realm realm = RealmHelper.get().getRealm();
            for (ChildTemperature childTemperature : childTemperatureList) {
                checkUid(realm, childTemperature, userId);
                checkUserId(childTemperature, userId);
                checkMeasureTime(childTemperature);
                childTemperature.setChildId(childId);
            }
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(childTemperatureList);
            realm.commitTransaction();
            RealmHelper.get().closeRealm(realm);
        }
    }

    /**
     * Looks up the row by the uid in the response and, if found, writes the server id and creation
     * time inside a transaction. Once a nonzero id is set, the row counts as having a server id.
     */
    public void update(PostMeasureResponse measureResponse, int userId) {
        Realm realm = RealmHelper.get().getRealm();
        ChildTemperature childTemperature = get(realm, measureResponse.getUid(), userId);
        if (childTemperature != null) {
            realm.beginTransaction();
            childTemperature.setCreatedAt(measureResponse.getCreatedAt());
            childTemperature.setServerId(measureResponse.getId());
            realm.commitTransaction();
        }
        RealmHelper.get().closeRealm(realm);
    }

    /**
     * When the uid is empty and serverId is positive, it reuses the uid of this user's stored row
     * with that serverId. Otherwise, or if no usable match is found, it assigns a fresh UUID.
     * Example: serverId 0 with an empty uid skips the lookup and goes straight to a new UUID.
     */
    private void checkUid(Realm realm, ChildTemperature childTemperature, int userId) {
        if (TextUtils.isEmpty(childTemperature.getuId()) &&
                childTemperature.getServerId() > 0) {
            ChildTemperature tmp = realm.where(ChildTemperature.class)
                    .equalTo("serverId", childTemperature.getServerId())
                    .and().equalTo("userId", userId)
                    .findFirst();
            if (tmp != null && tmp.getuId() != null) {
                childTemperature.setuId(tmp.getuId());
                DebugLogger.w(
                        getClass().getSimpleName(),
                        "missing uid with server id " + childTemperature.getServerId()
                                + ", fixed with uid: " + tmp.getuId());
            }
        }
        if (TextUtils.isEmpty(childTemperature.getuId())) {
            childTemperature.setuId(RealmHelper.generateUniqueId());
            DebugLogger.w(
                    getClass().getSimpleName(),
                    "missing uid and server id, fixed with uid: " + childTemperature.getuId());
        }
    }

    public ChildTemperature get(String uid, int userId) {
        return RealmHelper.get().getRealm().where(ChildTemperature.class)
                .equalTo("uId", uid).and()
                .equalTo("userId", userId).findFirst();
    }

    /**
     * Matches by server id. Passing 0 returns the first row of the user that has no server id yet.
     */
    public ChildTemperature get(int serverId, int userId) {
        return RealmHelper.get().getRealm().where(ChildTemperature.class)
                .equalTo("serverId", serverId).and()
                .equalTo("userId", userId).findFirst();
    }

    /**
     * Uses the caller's Realm. It differs from get(Realm, int, int) only by the uid being a
     * String.
     */
    public ChildTemperature get(Realm realm, String uid, int userId) {
        return realm.where(ChildTemperature.class).equalTo("uId", uid)
                .and().equalTo("userId", userId).findFirst();
    }

    /**
     * Returns all of one child's rows for this user as results bound to the given Realm.
     */
    public RealmResults<ChildTemperature> get(Realm realm, int childId, int userId) {
        return realm.where(ChildTemperature.class).equalTo("childId", childId).
                and().equalTo("userId", userId).findAll();
    }

    /**
     * Missing uids are skipped, and an empty array returns an empty list without opening a Realm.
     */
    public List<ChildTemperature> getByIds(String[] uIds, int userId) {
        List<ChildTemperature> measureList = new ArrayList<>();
        if (uIds.length > 0) {
            Realm realm = RealmHelper.get().getRealm();
            for (String uid : uIds) {
                ChildTemperature childTemperature = get(realm, uid, userId);
                if (childTemperature != null) {
                    measureList.add(childTemperature);
                }
            }
        }
        return measureList;
    }

    /**
     * Picks the row with the largest measurement time among this user's rows for the one child.
     * The first row seen wins among equal times, and the method returns null when there are none.
     */
    public ChildTemperature getLast(int userId, int childId) {
        ChildTemperature childTemperature = null;
        Realm realm = RealmHelper.get().getRealm();
        long count = realm.where(ChildTemperature.class)
                .equalTo("userId", userId)
                .and().equalTo("childId", childId)
                .count();
        if (count > 0) {
            RealmResults<ChildTemperature> realmResults = realm.where(ChildTemperature.class)
                    .equalTo("userId", userId)
                    .and().equalTo("childId", childId)
                    .findAll();
            for (ChildTemperature measure : realmResults) {
                if (childTemperature == null ||
                        measure.getMeasurementTime() > childTemperature.getMeasurementTime()) {
                    childTemperature = measure;
                }
            }
        }
        return childTemperature;
    }

    /**
     * Has two paths. With a non-empty child list, the deletion runs on a background PriorityThread
     * that opens and closes its own Realm, because a Realm instance can only be used on the thread
     * that opened it. With a null or empty list, every row of the user is deleted synchronously on
     * the calling thread.
     */
    public void clearUselessTemperatureMeasures(List<UserChild> userChildList, final int userId) {
        if (userChildList != null && userChildList.size() > 0) {
            // Only the plain child ids are passed into the background thread.
            final ArrayList<Integer> childrenId = new ArrayList<>();
            for (UserChild child : userChildList) {
                childrenId.add(child.getId());
            }
            new PriorityThread(new Runnable() {
                @Override
                public void run() {
                    Realm realm = RealmHelper.get().getRealm();
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            RealmResults<ChildTemperature> childTemperatures = realm.where(ChildTemperature.class)
                                    .equalTo("userId", userId)
                                    .findAll();
                            // Example: child ids [3, 5] and rows with childId 3, 4 and 5 result in
                            // only the childId 4 row being deleted. Each row is checked against
                            // every id in turn.
                            for (ChildTemperature childTemperature : childTemperatures) {
                                boolean isChildPresent = false;
                                for (Integer child : childrenId) {
                                    if (childTemperature.getChildId() == child) {
                                        isChildPresent = true;
                                        break;
                                    }
                                }
                                if (!isChildPresent) {
                                    childTemperature.deleteFromRealm();
                                }
                            }
                        }
                    });
                    RealmHelper.get().closeRealm(realm);
                }
            }).start();
        } else {
            // No children are left, so all of the user's temperature rows go, whatever their
            // childId.
            Realm realm = RealmHelper.get().getRealm();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    RealmResults<ChildTemperature> armPressureMeasures = realm.where(ChildTemperature.class)
                            .equalTo("userId", userId)
                            .findAll();
                    if (armPressureMeasures.size() > 0) {
                        armPressureMeasures.deleteAllFromRealm();
                    }
                }
            });
            RealmHelper.get().closeRealm(realm);
        }
    }

    /**
     * The delete transaction is opened only when matching rows exist.
     */
    public void delete(int childId, int userId) {
        Realm realm = RealmHelper.get().getRealm();
        RealmResults<ChildTemperature> armPressureMeasures = realm.where(ChildTemperature.class)
                .equalTo("userId", userId)
                .and().equalTo("childId", childId)
                .findAll();
        if (armPressureMeasures.size() > 0) {
            realm.beginTransaction();
            armPressureMeasures.deleteAllFromRealm();
            realm.commitTransaction();
        }
        RealmHelper.get().closeRealm(realm);
    }
}
