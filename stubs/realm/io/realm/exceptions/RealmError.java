// Stand-in for Realm's runtime (in-memory, for running under Robolectric): an unrecoverable store error.
package io.realm.exceptions;

public class RealmError extends Error {
    public RealmError(String message) {
        super(message);
    }
}
