// Stand-in for Realm's runtime (in-memory, for running under Robolectric): reflection over model classes
// (persisted fields, primary keys, deep copies and deep comparison).
package io.realm.internal;

import io.realm.RealmList;
import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmField;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ModelFields {
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();

    private ModelFields() {
    }

    /**
     * The persisted fields of a model class: declared below RealmObject and neither static,
     * transient nor @Ignore, as Realm stores them.
     */
    public static List<Field> of(Class<?> type) {
        List<Field> fields = FIELDS.get(type);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Class<?> c = type; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)
                            || field.isAnnotationPresent(Ignore.class)) {
                        continue;
                    }
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
            fields = Collections.unmodifiableList(fields);
            FIELDS.put(type, fields);
        }
        return fields;
    }

    /**
     * The field a query names, by its Java name or its @RealmField name.
     */
    public static Field named(Class<?> type, String name) {
        for (Field field : of(type)) {
            RealmField realmField = field.getAnnotation(RealmField.class);
            if (field.getName().equals(name)
                    || realmField != null && (name.equals(realmField.name()) || name.equals(realmField.value()))) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '"
                + type.getSimpleName() + "'.");
    }

    /**
     * The @PrimaryKey field, or null when the class has none.
     */
    public static Field primaryKey(Class<?> type) {
        for (Field field : of(type)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    public static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void set(Field field, Object object, Object value) {
        try {
            field.set(object, coerce(value, field.getType()));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public static <T> T newInstance(Class<T> type) {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Could not create an instance of " + type.getName(), e);
        }
    }

    /**
     * A number converted to a numeric field type, e.g. the Integer 0 for a byte primary key.
     */
    public static Object coerce(Object value, Class<?> type) {
        if (!(value instanceof Number)) {
            return value;
        }
        Number number = (Number) value;
        if (type == int.class || type == Integer.class) return number.intValue();
        if (type == long.class || type == Long.class) return number.longValue();
        if (type == short.class || type == Short.class) return number.shortValue();
        if (type == byte.class || type == Byte.class) return number.byteValue();
        if (type == double.class || type == Double.class) return number.doubleValue();
        if (type == float.class || type == Float.class) return number.floatValue();
        return value;
    }

    /**
     * A new unmanaged object of the same class holding deep copies of the persisted fields.
     */
    @SuppressWarnings("unchecked")
    public static <T> T copyOf(T object) {
        T copy = (T) newInstance(object.getClass());
        copyFields(object, copy);
        return copy;
    }

    /**
     * Writes deep copies of from's persisted fields into to.
     */
    public static void copyFields(Object from, Object to) {
        for (Field field : of(from.getClass())) {
            set(field, to, copyValue(get(field, from)));
        }
    }

    @SuppressWarnings("unchecked")
    private static Object copyValue(Object value) {
        if (value instanceof RealmModel) {
            return copyOf(value);
        }
        if (value instanceof RealmList) {
            RealmList<Object> list = new RealmList<>();
            for (Object item : (RealmList<Object>) value) {
                list.add(copyValue(item));
            }
            return list;
        }
        return value;
    }

    /**
     * Deep comparison of persisted values: model objects field by field, lists item by item.
     */
    public static boolean sameValue(Object a, Object b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        if (a instanceof RealmModel) {
            if (a.getClass() != b.getClass()) {
                return false;
            }
            for (Field field : of(a.getClass())) {
                if (!sameValue(get(field, a), get(field, b))) {
                    return false;
                }
            }
            return true;
        }
        if (a instanceof List && b instanceof List) {
            List<?> x = (List<?>) a;
            List<?> y = (List<?>) b;
            if (x.size() != y.size()) {
                return false;
            }
            for (int i = 0; i < x.size(); i++) {
                if (!sameValue(x.get(i), y.get(i))) {
                    return false;
                }
            }
            return true;
        }
        return a.equals(b);
    }

    /**
     * The nested model objects held by an object's persisted fields (directly or in lists).
     */
    public static List<Object> children(Object object) {
        List<Object> children = new ArrayList<>();
        for (Field field : of(object.getClass())) {
            Object value = get(field, object);
            if (value instanceof RealmModel) {
                children.add(value);
            } else if (value instanceof RealmList) {
                for (Object item : (RealmList<?>) value) {
                    if (item instanceof RealmModel) {
                        children.add(item);
                    }
                }
            }
        }
        return children;
    }
}
