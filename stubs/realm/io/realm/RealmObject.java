// Stand-in for Realm's runtime (in-memory, for running under Robolectric): base of model classes. An
// object is managed while it is (or was) one of the instances held by an in-memory store.
package io.realm;

public abstract class RealmObject implements RealmModel {
    /**
     * The store holding this object; null for unmanaged objects. Transient so Gson skips it.
     */
    transient RealmStore realmStore;

    public boolean isManaged() {
        return realmStore != null;
    }

    /**
     * The open Realm of the calling thread on this object's store, else any open one; null for
     * unmanaged objects.
     */
    public Realm getRealm() {
        return realmStore == null ? null : realmStore.currentInstance();
    }

    public void deleteFromRealm() {
        if (realmStore == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        realmStore.remove(this);
    }
}
