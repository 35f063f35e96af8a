// Stand-in for Realm's runtime (in-memory, for running under Robolectric): a store that cannot be opened,
// e.g. with another encryption key than the one it was created with.
package io.realm.exceptions;

public class RealmFileException extends RuntimeException {
    public RealmFileException(String message) {
        super(message);
    }
}
