/*
 * Realm object holding one subscribed flag under a byte primary key; this class offers no getter
 * or setter for the key.
 */
package es.fenravel.entities;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class SubscriptionStatusModel extends RealmObject {
    @PrimaryKey
    private byte id;
    private boolean isSubscribed;

    public SubscriptionStatusModel() {

    }

    public boolean isSubscribed() {
        return isSubscribed;
    }

    public void setSubscribed(boolean subscribed) {
        isSubscribed = subscribed;
    }
}
