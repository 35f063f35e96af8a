// Stand-in for Realm's runtime (in-memory, for running under Robolectric): marker of model classes.
package io.realm;

public interface RealmModel {
}
