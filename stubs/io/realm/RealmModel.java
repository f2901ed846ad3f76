// Stand-in for Realm's Java library (Android-native, it does not load on the JVM): see README.
package io.realm;

/**
 * A class whose objects are records of a realm.
 */
public interface RealmModel {
}
