// Stand-in for Realm's Java library (Android-native, it does not load on the JVM): see README.
package io.realm;

/**
 * The store as a migration sees it: through its schema.
 */
public class DynamicRealm {

  private final RealmSchema mSchema;

  DynamicRealm(RealmSchema schema) {
    mSchema = schema;
  }

  public RealmSchema getSchema() {
    return mSchema;
  }
}
