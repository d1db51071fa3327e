/*
 * Stand-in for Realm's io.realm.Case (Realm is not served in a form that runs here): whether a
 * RealmQuery string match minds upper and lower case.
 */
package io.realm;

public enum Case {
    SENSITIVE,
    INSENSITIVE
}
