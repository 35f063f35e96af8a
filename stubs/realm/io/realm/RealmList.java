// Stand-in for Realm's runtime (in-memory, for running under Robolectric): a to-many link, held as a
// plain list; stored objects keep deep copies of its items.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
    public RealmList() {
    }
}
