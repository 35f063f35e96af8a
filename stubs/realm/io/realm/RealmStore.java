// Stand-in for Realm's runtime (in-memory, for running under Robolectric): the data of one configuration
// name, shared by all Realm instances opened on it and kept for the life of the JVM (like a Realm file).
package io.realm;

import io.realm.exceptions.RealmFileException;
import io.realm.internal.ModelFields;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.locks.ReentrantLock;

final class RealmStore {
    private static final Map<String, RealmStore> STORES = new HashMap<>();

    /**
     * One writer at a time, as with Realm's write transactions.
     */
    private final ReentrantLock writeLock = new ReentrantLock();
    private final Map<Class<?>, List<Object>> tables = new LinkedHashMap<>();
    /**
     * The open instance of each thread; getDefaultInstance on the same thread returns it again.
     */
    private final Map<Thread, Realm> instances = new WeakHashMap<>();
    private boolean opened;
    private byte[] key;
    private long schemaVersion;
    private volatile long version;
    /**
     * The tables and the values of every stored object at beginTransaction, to roll back on
     * cancel and to tell which classes a commit changed.
     */
    private Map<Class<?>, List<Object>> savedTables;
    private Map<Object, Object> savedValues;

    private static RealmStore named(String name) {
        synchronized (STORES) {
            RealmStore store = STORES.get(name);
            if (store == null) {
                store = new RealmStore();
                STORES.put(name, store);
            }
            return store;
        }
    }

    static Realm open(RealmConfiguration configuration) {
        return named(configuration.name).instanceFor(configuration);
    }

    /**
     * Drops all data of the configuration's store; open instances stay usable on the empty store.
     */
    static void delete(RealmConfiguration configuration) {
        RealmStore store = named(configuration.name);
        synchronized (store) {
            // Open instances do not stop the delete in this stub, where Realm throws
            // IllegalStateException while any instance on the file is still open.
            store.tables.clear();
            store.opened = false;
            store.key = null;
            store.version++;
        }
    }

    private synchronized Realm instanceFor(RealmConfiguration configuration) {
        if (opened && !Arrays.equals(key, configuration.encryptionKey)) {
            throw new RealmFileException("Unable to open a realm at: '" + configuration.name
                    + "'. The encryption key does not match the one it was created with.");
        }
        if (opened && schemaVersion != configuration.schemaVersion) {
            if (!configuration.deleteRealmIfMigrationNeeded) {
                throw new IllegalStateException("Migration is required: schema version " + schemaVersion
                        + " was opened with " + configuration.schemaVersion + ".");
            }
            // Tables are cleared even while other instances are open here, where Realm refuses,
            // with IllegalArgumentException, to open a file with a configuration that differs from
            // that of its open instances.
            tables.clear();
            version++;
        }
        opened = true;
        key = configuration.encryptionKey;
        schemaVersion = configuration.schemaVersion;
        Realm realm = instances.get(Thread.currentThread());
        if (realm == null) {
            realm = new Realm(this);
            instances.put(Thread.currentThread(), realm);
        }
        realm.references++;
        return realm;
    }

    /**
     * Drops one reference; true when it was the last and the instance is now closed.
     */
    synchronized boolean release(Realm realm) {
        if (--realm.references > 0) {
            return false;
        }
        instances.values().remove(realm);
        return true;
    }

    synchronized Realm currentInstance() {
        Realm realm = instances.get(Thread.currentThread());
        if (realm == null && !instances.isEmpty()) {
            // Falls back to another thread's instance, where Realm objects stay bound to the
            // thread that read them and throw IllegalStateException when used from another.
            realm = instances.values().iterator().next();
        }
        return realm;
    }

    long version() {
        return version;
    }

    @SuppressWarnings("unchecked")
    synchronized <E> List<E> rows(Class<E> type) {
        List<Object> table = tables.get(type);
        return table == null ? new ArrayList<E>() : new ArrayList<>((List<E>) table);
    }

    boolean inTransaction() {
        return writeLock.isHeldByCurrentThread();
    }

    void checkWrite() {
        if (!inTransaction()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    void begin() {
        if (inTransaction()) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        writeLock.lock();
        synchronized (this) {
            savedTables = new HashMap<>();
            savedValues = new IdentityHashMap<>();
            for (Map.Entry<Class<?>, List<Object>> entry : tables.entrySet()) {
                savedTables.put(entry.getKey(), new ArrayList<>(entry.getValue()));
                for (Object row : entry.getValue()) {
                    savedValues.put(row, ModelFields.copyOf(row));
                }
            }
        }
    }

    void commit() {
        if (!inTransaction()) {
            throw new IllegalStateException("Not in a write transaction.");
        }
        Set<Class<?>> changed;
        List<Realm> open;
        synchronized (this) {
            changed = changedClasses();
            savedTables = null;
            savedValues = null;
            // Every thread's results see this commit at their next read, where Realm shows another
            // thread's commit only once that thread's Realm refreshes.
            version++;
            open = new ArrayList<>(instances.values());
        }
        writeLock.unlock();
        for (Realm realm : open) {
            realm.notifyChanged(changed);
        }
    }

    void cancel() {
        synchronized (this) {
            tables.clear();
            tables.putAll(savedTables);
            for (Map.Entry<Object, Object> entry : savedValues.entrySet()) {
                ModelFields.copyFields(entry.getValue(), entry.getKey());
                manage(entry.getKey());
            }
            savedTables = null;
            savedValues = null;
            version++;
        }
        writeLock.unlock();
    }

    private Set<Class<?>> changedClasses() {
        Set<Class<?>> types = new HashSet<>(tables.keySet());
        types.addAll(savedTables.keySet());
        Set<Class<?>> changed = new HashSet<>();
        for (Class<?> type : types) {
            List<Object> now = tables.containsKey(type) ? tables.get(type) : new ArrayList<>();
            List<Object> before = savedTables.containsKey(type) ? savedTables.get(type) : new ArrayList<>();
            boolean same = now.size() == before.size();
            for (int i = 0; same && i < now.size(); i++) {
                Object row = now.get(i);
                same = row == before.get(i) && ModelFields.sameValue(row, savedValues.get(row));
            }
            if (!same) {
                changed.add(type);
            }
        }
        return changed;
    }

    /**
     * Upserts by @PrimaryKey: an existing row takes the object's values in place (so everyone
     * holding it sees them), otherwise a deep copy is stored. Returns the stored row.
     */
    <E> E copyToRealmOrUpdate(E object) {
        if (!inTransaction()) {
            throw new IllegalStateException("`copyOrUpdate` can only be called inside a write transaction.");
        }
        synchronized (this) {
            Field primaryKey = ModelFields.primaryKey(object.getClass());
            if (primaryKey == null) {
                throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: "
                        + object.getClass());
            }
            if (indexOf(object) >= 0) {
                return object;
            }
            Object existing = find(object.getClass(), primaryKey, ModelFields.get(primaryKey, object));
            if (existing != null) {
                ModelFields.copyFields(object, existing);
                manage(existing);
                version++;
                @SuppressWarnings("unchecked") E row = (E) existing;
                return row;
            }
            E copy = ModelFields.copyOf(object);
            add(copy);
            return copy;
        }
    }

    <E> E createObject(Class<E> type, Object primaryKeyValue) {
        checkWrite();
        synchronized (this) {
            Field primaryKey = ModelFields.primaryKey(type);
            if (primaryKey == null) {
                throw new IllegalStateException(type.getSimpleName() + " has no primary key defined.");
            }
            Object value = ModelFields.coerce(primaryKeyValue, primaryKey.getType());
            if (find(type, primaryKey, value) != null) {
                // Realm throws RealmPrimaryKeyConstraintException here rather than
                // IllegalArgumentException.
                throw new IllegalArgumentException("Primary key value already exists: " + value);
            }
            E object = ModelFields.newInstance(type);
            ModelFields.set(primaryKey, object, value);
            add(object);
            return object;
        }
    }

    synchronized <E> E copyOut(E object) {
        return ModelFields.copyOf(object);
    }

    void remove(Object object) {
        checkWrite();
        synchronized (this) {
            int index = indexOf(object);
            // Removing a row that is no longer stored is silently ignored here, where Realm throws
            // IllegalStateException for an object that was already deleted.
            if (index >= 0) {
                tables.get(object.getClass()).remove(index);
                version++;
            }
        }
    }

    void deleteAll(Class<?> type) {
        checkWrite();
        synchronized (this) {
            tables.remove(type);
            version++;
        }
    }

    private void add(Object object) {
        manage(object);
        List<Object> table = tables.get(object.getClass());
        if (table == null) {
            table = new ArrayList<>();
            tables.put(object.getClass(), table);
        }
        table.add(object);
        version++;
    }

    private void manage(Object object) {
        if (object instanceof RealmObject) {
            ((RealmObject) object).realmStore = this;
        }
        for (Object child : ModelFields.children(object)) {
            manage(child);
        }
    }

    private int indexOf(Object object) {
        List<Object> table = tables.get(object.getClass());
        if (table != null) {
            for (int i = 0; i < table.size(); i++) {
                if (table.get(i) == object) {
                    return i;
                }
            }
        }
        return -1;
    }

    private Object find(Class<?> type, Field primaryKey, Object value) {
        List<Object> table = tables.get(type);
        if (table != null) {
            for (Object row : table) {
                if (ModelFields.sameValue(ModelFields.get(primaryKey, row), value)) {
                    return row;
                }
            }
        }
        return null;
    }
}
