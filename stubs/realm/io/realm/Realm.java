// Stand-in for Realm's runtime (in-memory, for running under Robolectric): an instance opened on an
// in-memory store. Each thread gets one instance per store, counted per open and closed by the last close.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

public class Realm {
    private static RealmConfiguration defaultConfiguration;

    final RealmStore store;
    /**
     * Opens not yet closed; guarded by the store.
     */
    int references;
    private volatile boolean closed;
    /**
     * Runs change listeners on the opening thread's Looper; null on threads without one, where
     * listeners are called on the committing thread.
     */
    private final Handler handler;
    private final Set<RealmResults<?>> watched = Collections.newSetFromMap(new IdentityHashMap<RealmResults<?>, Boolean>());

    Realm(RealmStore store) {
        this.store = store;
        Looper looper = Looper.myLooper();
        this.handler = looper == null ? null : new Handler(looper);
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    /**
     * Also sets a default configuration ("default.realm", no key) unless one was set before.
     */
    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            configuration = defaultConfiguration;
        }
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return RealmStore.open(configuration);
    }

    public static boolean deleteRealm(RealmConfiguration configuration) {
        RealmStore.delete(configuration);
        return true;
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    public void beginTransaction() {
        checkOpen();
        store.begin();
    }

    public void commitTransaction() {
        store.commit();
    }

    /**
     * Commits after execute returns; an exception rolls the transaction back and is rethrown.
     */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            if (store.inTransaction()) {
                store.cancel();
            }
            throw e;
        }
        if (store.inTransaction()) {
            commitTransaction();
        }
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        return store.copyToRealmOrUpdate(object);
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> rows = new ArrayList<>();
        if (objects != null) {
            for (E object : objects) {
                rows.add(copyToRealmOrUpdate(object));
            }
        }
        return rows;
    }

    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        return store.createObject(clazz, primaryKeyValue);
    }

    /**
     * A deep, unmanaged copy of a stored object.
     */
    public <E extends RealmModel> E copyFromRealm(E object) {
        if (!(object instanceof RealmObject) || ((RealmObject) object).realmStore == null) {
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        }
        return store.copyOut(object);
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(copyFromRealm(object));
        }
        return copies;
    }

    public void delete(Class<? extends RealmModel> clazz) {
        store.deleteAll(clazz);
    }

    /**
     * Only the last close of this thread's opens closes the instance; an open transaction is then
     * rolled back and its results' listeners are dropped.
     */
    public void close() {
        if (closed || !store.release(this)) {
            return;
        }
        closed = true;
        if (store.inTransaction()) {
            store.cancel();
        }
        synchronized (watched) {
            watched.clear();
        }
    }

    public boolean isClosed() {
        return closed;
    }

    void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    void watch(RealmResults<?> results) {
        synchronized (watched) {
            watched.add(results);
        }
    }

    void unwatch(RealmResults<?> results) {
        synchronized (watched) {
            watched.remove(results);
        }
    }

    /**
     * After a commit: tells the listeners of every watched result whose class changed.
     */
    void notifyChanged(Set<Class<?>> changed) {
        List<RealmResults<?>> targets = new ArrayList<>();
        synchronized (watched) {
            for (RealmResults<?> results : watched) {
                if (changed.contains(results.type)) {
                    targets.add(results);
                }
            }
        }
        for (final RealmResults<?> results : targets) {
            if (handler == null) {
                results.notifyListeners();
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!closed) {
                            results.notifyListeners();
                        }
                    }
                });
            }
        }
    }
}
