// Stand-in for Realm's runtime (in-memory, for running under Robolectric): told after a commit that
// changed the watched results.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
