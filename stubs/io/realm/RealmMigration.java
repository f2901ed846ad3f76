// Stand-in for Realm's Java library (Android-native, it does not load on the JVM): see README.
package io.realm;

/**
 * Brings a store kept at an older schema version up to the configuration's version.
 */
public interface RealmMigration {
  void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
