// Stand-in for Realm's runtime (in-memory, for running under Robolectric): a filter over one class of an
// in-memory store. Conditions are ANDed; or() starts another ANDed group, so AND binds tighter than OR.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import io.realm.internal.ModelFields;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RealmQuery<E> {
    private final Realm realm;
    final Class<E> type;
    private final List<List<Condition>> groups = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> type) {
        this.realm = realm;
        this.type = type;
        groups.add(new ArrayList<Condition>());
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return addEqual(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return addEqual(fieldName, value);
    }

    public RealmQuery<E> and() {
        return this;
    }

    public RealmQuery<E> or() {
        groups.add(new ArrayList<Condition>());
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, this, true);
    }

    /**
     * The results start unloaded and load on the calling thread's Looper (at once on a thread
     * without one), then tell their change listeners.
     */
    public RealmResults<E> findAllAsync() {
        final RealmResults<E> results = new RealmResults<>(realm, this, false);
        Looper looper = Looper.myLooper();
        if (looper == null) {
            results.load();
        } else {
            new Handler(looper).post(new Runnable() {
                @Override
                public void run() {
                    results.load();
                }
            });
        }
        return results;
    }

    public E findFirst() {
        List<E> rows = evaluate();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public long count() {
        return evaluate().size();
    }

    private RealmQuery<E> addEqual(String fieldName, Object value) {
        groups.get(groups.size() - 1).add(new Condition(ModelFields.named(type, fieldName), value));
        return this;
    }

    /**
     * The stored rows of the class that meet the conditions, in insertion order.
     */
    List<E> evaluate() {
        List<E> rows = realm.store.rows(type);
        for (Iterator<E> it = rows.iterator(); it.hasNext(); ) {
            if (!matches(it.next())) {
                it.remove();
            }
        }
        return rows;
    }

    private boolean matches(Object row) {
        for (List<Condition> group : groups) {
            boolean all = true;
            for (Condition condition : group) {
                if (!condition.test(row)) {
                    all = false;
                    break;
                }
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    private static final class Condition {
        private final Field field;
        private final Object value;

        Condition(Field field, Object value) {
            this.field = field;
            this.value = value;
        }

        boolean test(Object row) {
            Object actual = ModelFields.get(field, row);
            if (actual instanceof Number && value instanceof Number) {
                Number a = (Number) actual;
                Number b = (Number) value;
                if (a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float) {
                    return a.doubleValue() == b.doubleValue();
                }
                return a.longValue() == b.longValue();
            }
            return actual == null ? value == null : actual.equals(value);
        }
    }
}
