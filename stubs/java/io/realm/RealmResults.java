/*
 * Stand-in for Realm's io.realm.RealmResults (Realm is not served in a form that runs here): the
 * live result of a RealmQuery. It runs its query again whenever the Realm has changed since it
 * last looked, so stored and deleted objects show up in it as in Realm; iterating walks a
 * snapshot of the rows at the time.
 */
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

public class RealmResults<E> extends AbstractList<E> implements OrderedRealmCollection<E> {
    private final Class<E> clazz;
    private final List<Predicate<Object>> filters;
    private final Comparator<Object> order;
    private List<E> rows;
    private long version;

    RealmResults(Class<E> clazz, List<Predicate<Object>> filters, Comparator<Object> order) {
        this.clazz = clazz;
        this.filters = filters;
        this.order = order;
    }

    private List<E> rows() {
        long now = Realm.version;
        if (rows == null || version != now) {
            rows = Realm.rows(clazz, filters);
            if (order != null) {
                rows.sort(order);
            }
            version = now;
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
        return new ArrayList<>(rows()).iterator();
    }

    public E first() {
        return get(0);
    }

    public RealmResults<E> sort(String field) {
        return sort(field, Sort.ASCENDING);
    }

    public RealmResults<E> sort(String field, Sort sort) {
        return new RealmResults<>(clazz, filters, RealmQuery.order(clazz, new String[]{field}, new Sort[]{sort}));
    }

    /** Deletes every object in these results; only inside a write transaction. */
    public boolean deleteAllFromRealm() {
        Realm.checkInTransaction();
        List<E> all = new ArrayList<>(rows());
        for (E object : all) {
            ((RealmObject) object).deleteFromRealm();
        }
        return !all.isEmpty();
    }
}
