// Stand-in for Realm's runtime (in-memory, for running under Robolectric): a filter over one class of an
// in-memory store. Conditions are ANDed; or() starts another ANDed group, so AND binds tighter than OR;
// beginGroup()/endGroup() bracket conditions that then count as one.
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
    private List<List<Condition>> groups = new ArrayList<>();
    /**
     * The enclosing groups' alternatives while a beginGroup() is open, innermost last.
     */
    private final List<List<List<Condition>>> open = new ArrayList<>();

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

    public RealmQuery<E> notEqualTo(String fieldName, Integer value) {
        return add(new Condition(ModelFields.named(type, fieldName), value, 0, true));
    }

    public RealmQuery<E> greaterThan(String fieldName, int value) {
        return add(new Condition(ModelFields.named(type, fieldName), value, 1, false));
    }

    public RealmQuery<E> and() {
        return this;
    }

    public RealmQuery<E> or() {
        groups.add(new ArrayList<Condition>());
        return this;
    }

    public RealmQuery<E> beginGroup() {
        open.add(groups);
        groups = new ArrayList<>();
        groups.add(new ArrayList<Condition>());
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (open.isEmpty()) {
            throw new UnsupportedOperationException("endGroup() has no matching beginGroup().");
        }
        Condition group = new Condition(groups);
        groups = open.remove(open.size() - 1);
        return add(group);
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
        // Without a Looper this stub loads at once, where Realm throws an IllegalStateException
        // because async queries need a Looper thread.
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
        return add(new Condition(ModelFields.named(type, fieldName), value, 0, false));
    }

    private RealmQuery<E> add(Condition condition) {
        groups.get(groups.size() - 1).add(condition);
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
        return matches(groups, row);
    }

    private static boolean matches(List<List<Condition>> groups, Object row) {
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

    /**
     * A field compared with a value (sign 0: equal, 1: greater), optionally negated, or a
     * bracketed group of alternatives.
     */
    private static final class Condition {
        private final Field field;
        private final Object value;
        private final int sign;
        private final boolean negated;
        private final List<List<Condition>> group;

        Condition(Field field, Object value, int sign, boolean negated) {
            this.field = field;
            this.value = value;
            this.sign = sign;
            this.negated = negated;
            this.group = null;
        }

        Condition(List<List<Condition>> group) {
            this.field = null;
            this.value = null;
            this.sign = 0;
            this.negated = false;
            this.group = group;
        }

        boolean test(Object row) {
            if (group != null) {
                return matches(group, row);
            }
            return compare(ModelFields.get(field, row)) != negated;
        }

        private boolean compare(Object actual) {
            if (actual instanceof Number && value instanceof Number) {
                Number a = (Number) actual;
                Number b = (Number) value;
                if (a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float) {
                    return Integer.signum(Double.compare(a.doubleValue(), b.doubleValue())) == sign;
                }
                return Long.signum(Long.compare(a.longValue(), b.longValue())) == sign;
            }
            // A value whose type does not fit the field, or greaterThan on a non-number, just
            // fails to match in this stub, where Realm rejects the query with
            // IllegalArgumentException.
            return sign == 0 && (actual == null ? value == null : actual.equals(value));
        }
    }
}
