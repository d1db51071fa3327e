/*
 * Stand-in for Realm's io.realm.annotations.PrimaryKey (Realm is not served in a form that runs
 * here): marks the model field the in-memory Realm matches on in copyToRealmOrUpdate and
 * insertOrUpdate, and refuses twice in copyToRealm.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
