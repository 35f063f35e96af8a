/*
 * Reads and writes one subscription flag kept in a single Realm SubscriptionStatusModel row,
 * opening and closing a Realm through RealmHelper on each call.
 */
package es.fenravel.db.helpers;

import es.fenravel.db.RealmHelper;
import es.fenravel.entities.SubscriptionStatusModel;

import io.realm.Realm;

public class SubscriptionDbHelper {

    /**
     * Reports false when no row has been stored yet.
     */
    public static boolean isSubscribed() {
        Realm realm = RealmHelper.get().getRealm();
        boolean isSubscribed = false;
        SubscriptionStatusModel model = realm.where(SubscriptionStatusModel.class).findFirst();
        RealmHelper.get().closeRealm(realm);
        if (model != null) {
            isSubscribed = model.isSubscribed();
        }
        return isSubscribed;
    }

    public static void save(boolean isSubscribed) {
        Realm realm = RealmHelper.get().getRealm();
        SubscriptionStatusModel model = realm.where(SubscriptionStatusModel.class).findFirst();

        realm.beginTransaction();
        if (model == null) {
            // On first save the row is created with primary key 0, inside the open transaction,
            // and later saves reuse it.
            model = realm.createObject(SubscriptionStatusModel.class, 0);
        }

        model.setSubscribed(isSubscribed);

        realm.commitTransaction();
        RealmHelper.get().closeRealm(realm);

    }
}
