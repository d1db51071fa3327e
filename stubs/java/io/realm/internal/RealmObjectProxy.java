/*
 * Stand-in for Realm's io.realm.internal.RealmObjectProxy (Realm is not served in a form that
 * runs here). Realm's generated subclasses implement it; the in-memory Realm stores the models
 * themselves, so no object here is a proxy and the models' constructors never call it.
 */
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
