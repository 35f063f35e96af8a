// Stand-in for Realm's runtime (in-memory, for running under Robolectric): live query results. They run
// the query again whenever the store has changed since they last read it; iterators walk a snapshot.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RealmResults<E> extends AbstractList<E> {
    private final Realm realm;
    private final RealmQuery<E> query;
    final Class<E> type;
    private final List<RealmChangeListener<RealmResults<E>>> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean loaded;
    private List<E> rows = Collections.emptyList();
    private long seenVersion = -1;

    RealmResults(Realm realm, RealmQuery<E> query, boolean loaded) {
        this.realm = realm;
        this.query = query;
        this.type = query.type;
        this.loaded = loaded;
    }

    private synchronized List<E> rows() {
        if (loaded) {
            long version = realm.store.version();
            if (version != seenVersion) {
                rows = query.evaluate();
                seenVersion = version;
            }
        }
        return rows;
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public Iterator<E> iterator() {
        return Collections.unmodifiableList(new ArrayList<>(rows())).iterator();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isValid() {
        return !realm.isClosed();
    }

    /**
     * Deletes every row of the results from the store; needs a write transaction when there is
     * something to delete.
     */
    public boolean deleteAllFromRealm() {
        List<E> snapshot = new ArrayList<>(rows());
        for (E row : snapshot) {
            realm.store.remove(row);
        }
        return !snapshot.isEmpty();
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        // Listeners are accepted on any thread here, and run on the committing thread when the
        // opening thread has no Looper, where Realm throws IllegalStateException on a thread
        // without a Looper.
        listeners.add(listener);
        realm.watch(this);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            realm.unwatch(this);
        }
    }

    void load() {
        loaded = true;
        notifyListeners();
    }

    void notifyListeners() {
        for (RealmChangeListener<RealmResults<E>> listener : listeners) {
            listener.onChange(this);
        }
    }
}
