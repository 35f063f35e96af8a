// Stand-in for Realm's runtime (in-memory, for running under Robolectric): the interface of generated
// proxies. Model classes are used as they are here, so no object implements it.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
