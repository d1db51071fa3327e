/*
 * Stand-in for Realm's io.realm.OrderedRealmCollection (Realm is not served in a form that runs
 * here): the ordered list of stored objects a RealmRecyclerViewAdapter shows.
 */
package io.realm;

import java.util.List;

public interface OrderedRealmCollection<E> extends List<E> {
}
