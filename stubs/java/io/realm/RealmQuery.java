/*
 * Stand-in for Realm's io.realm.RealmQuery (Realm is not served in a form that runs here): the
 * conditions the app calls, each testing the field the caller names (or a dotted path through a
 * linked object, like "info.name") on the stored objects of one model class, plus a sort order.
 */
package io.realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E> {
    private final Class<E> clazz;
    private final List<Predicate<Object>> filters = new ArrayList<>();
    private Comparator<Object> order;

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String field, String value) {
        return filter(field, object -> Objects.equals(Realm.value(object, field), value));
    }

    public RealmQuery<E> equalTo(String field, Integer value) {
        return filter(field, object -> Objects.equals(Realm.value(object, field), value));
    }

    public RealmQuery<E> notEqualTo(String field, Integer value) {
        return filter(field, object -> !Objects.equals(Realm.value(object, field), value));
    }

    public RealmQuery<E> lessThanOrEqualTo(String field, int value) {
        return filter(field, object -> ((Number) Realm.value(object, field)).longValue() <= value);
    }

    public RealmQuery<E> in(String field, String[] values) {
        List<String> list = Arrays.asList(values);
        return filter(field, object -> list.contains(Realm.value(object, field)));
    }

    public RealmQuery<E> beginsWith(String field, String value) {
        return filter(field, object -> {
            Object text = Realm.value(object, field);
            return text != null && ((String) text).startsWith(value);
        });
    }

    public RealmQuery<E> contains(String field, String value, Case casing) {
        return filter(field, object -> {
            Object text = Realm.value(object, field);
            if (text == null) {
                return false;
            }
            return casing == Case.INSENSITIVE
                    ? ((String) text).toLowerCase(Locale.ROOT).contains(value.toLowerCase(Locale.ROOT))
                    : ((String) text).contains(value);
        });
    }

    public RealmQuery<E> sort(String field) {
        return sort(field, Sort.ASCENDING);
    }

    public RealmQuery<E> sort(String field, Sort sort) {
        return sort(new String[]{field}, new Sort[]{sort});
    }

    public RealmQuery<E> sort(String[] fields, Sort[] sorts) {
        order = order(clazz, fields, sorts);
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(clazz, new ArrayList<>(filters), order);
    }

    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }

    private RealmQuery<E> filter(String field, Predicate<Object> filter) {
        Realm.checkField(clazz, field);
        filters.add(filter);
        return this;
    }

    /** Orders by each field in turn; null comes before any value, as in Realm. */
    static Comparator<Object> order(Class<?> clazz, String[] fields, Sort[] sorts) {
        Comparator<Object> order = (a, b) -> 0;
        for (int i = 0; i < fields.length; i++) {
            String field = fields[i];
            Realm.checkField(clazz, field);
            int sign = sorts[i] == Sort.DESCENDING ? -1 : 1;
            order = order.thenComparing((a, b) -> sign * compare(Realm.value(a, field), Realm.value(b, field)));
        }
        return order;
    }

    @SuppressWarnings("unchecked")
    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == b ? 0 : a == null ? -1 : 1;
        }
        return ((Comparable<Object>) a).compareTo(b);
    }
}
