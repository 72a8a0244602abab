// Stand-in for Realm (io.realm; its native library runs only on Android): a query over the in-memory
// store; field values are read by reflection from the model class's Java fields.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class RealmQuery<E> {
    private final Class<E> clazz;
    private List<E> items;

    RealmQuery(Class<E> clazz, List<E> items) {
        this.clazz = clazz;
        this.items = items;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return filterEqual(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return filterEqual(fieldName, value);
    }

    /** Rows whose date is at or after the given one; rows without a date don't match. */
    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, Date value) {
        Field field = field(clazz, fieldName);
        List<E> kept = new ArrayList<E>();
        for (E item : items) {
            Object v = read(field, item);
            if (v instanceof Date && value != null && ((Date) v).compareTo(value) >= 0) {
                kept.add(item);
            }
        }
        items = kept;
        return this;
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        List<E> sorted = new ArrayList<E>(items);
        sortList(sorted, fieldName, sortOrder);
        items = sorted;
        return this;
    }

    public E findFirst() {
        return items.isEmpty() ? null : items.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<E>(new ArrayList<E>(items));
    }

    public long count() {
        return items.size();
    }

    private RealmQuery<E> filterEqual(String fieldName, Object value) {
        Field field = field(clazz, fieldName);
        List<E> kept = new ArrayList<E>();
        for (E item : items) {
            Object v = read(field, item);
            // A value whose type differs from the field's just matches nothing here, where Realm
            // throws for the type mismatch.
            if (value == null ? v == null : value.equals(v)) {
                kept.add(item);
            }
        }
        items = kept;
        return this;
    }

    /** Nulls first in ascending order, as Realm sorts them. */
    private static <E> void sortList(List<E> list, String fieldName, final Sort sortOrder) {
        // Returning before the lookup lets an unknown field name pass on an empty list, while
        // Realm rejects it regardless.
        if (list.isEmpty()) {
            return;
        }
        final Field field = field(list.get(0).getClass(), fieldName);
        Collections.sort(list, new Comparator<E>() {
            @Override
            @SuppressWarnings("unchecked")
            public int compare(E a, E b) {
                Comparable<Object> x = (Comparable<Object>) read(field, a);
                Comparable<Object> y = (Comparable<Object>) read(field, b);
                int c;
                if (x == null || y == null) {
                    c = x == null ? (y == null ? 0 : -1) : 1;
                } else {
                    c = x.compareTo(y);
                }
                return sortOrder == Sort.DESCENDING ? -c : c;
            }
        });
    }

    /**
     * Dotted link paths are not resolved and fail here, though Realm queries across links with
     * them.
     */
    private static Field field(Class<?> clazz, String fieldName) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException(String.format("Invalid query: field '%s' not found in class '%s'.",
                fieldName, clazz.getSimpleName()));
    }

    private static Object read(Field field, Object item) {
        try {
            return field.get(item);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
