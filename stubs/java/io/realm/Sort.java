/*
 * Stand-in for Realm's io.realm.Sort (Realm is not served in a form that runs here): the order
 * RealmQuery.sort and RealmResults.sort arrange results in.
 */
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
