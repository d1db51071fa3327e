/*
 * Stand-in for Realm's io.realm.RealmObject (Realm is not served in a form that runs here): the
 * base of the app's models. A stored object can delete itself from its Realm table.
 */
package io.realm;

public abstract class RealmObject {

    /** Removes this stored object; only inside a write transaction. */
    public final void deleteFromRealm() {
        Realm.remove(this);
    }
}
