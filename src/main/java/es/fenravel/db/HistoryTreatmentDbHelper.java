/*
 * Stores and reads HistoryTreatment rows keyed by patient id in Realm. save upserts a non-empty
 * list and, given an empty list, deletes every stored treatment of that patient. The lookups
 * either take the caller's Realm or open one through RealmHelper and pass it to closeRealm
 * afterwards.
 */
package es.fenravel.db;

import es.fenravel.entities.medical.history.HistoryTreatment;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

public class HistoryTreatmentDbHelper {
    /**
     * A non-empty list is only upserted: stored rows absent from the list remain, and patientId is
     * not used. The finally block closes the Realm even when a write throws.
     */
    public void save(List<HistoryTreatment> historyTreatmentList, int patientId) {
        Realm realm = RealmHelper.get().getRealm();

        try {
            if (historyTreatmentList.size() > 0) {
                realm.beginTransaction();
                realm.copyToRealmOrUpdate(historyTreatmentList);
                realm.commitTransaction();
            } else {
                realm.beginTransaction();
                RealmResults<HistoryTreatment> oldTreatments = get(realm, patientId);
                oldTreatments.deleteAllFromRealm();
                realm.commitTransaction();
            }
        } finally {
            RealmHelper.get().closeRealm(realm);
        }
    }

    public RealmResults<HistoryTreatment> get(Realm realm, int patientId) {
        return realm.where(HistoryTreatment.class)
                .equalTo("patientId", patientId)
                .findAll();
    }

    public HistoryTreatment get(Realm realm, int treatmentId, int patientId) {
        return realm.where(HistoryTreatment.class)
                .equalTo("id", treatmentId)
                .and().equalTo("patientId", patientId)
                .findFirst();
    }

    /**
     * closeRealm leaves the main-thread instance open, so on the main thread the returned results
     * stay readable.
     */
    public RealmResults<HistoryTreatment> get(int patientId) {
        Realm realm = RealmHelper.get().getRealm();
        try {
            return get(realm, patientId);
        } finally {
            RealmHelper.get().closeRealm(realm);
        }
    }

    public HistoryTreatment get(int treatmentId, int patientId) {
        Realm realm = RealmHelper.get().getRealm();
        try {
            return get(realm, treatmentId, patientId);
        } finally {
            RealmHelper.get().closeRealm(realm);
        }
    }

}
