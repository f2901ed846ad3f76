// Stand-in for Realm's Java library (Android-native, it does not load on the JVM): see README.
package io.realm;

import java.io.File;
import java.util.Set;

/**
 * Where a store lives, the schema version it is kept at, and the migration that brings older
 * stores up to it.
 */
public class RealmConfiguration {

  private final String mPath;
  private final long mSchemaVersion;
  private final RealmMigration mMigration;

  private RealmConfiguration(Builder builder) {
    mPath = new File(Realm.sDirectory, "default.realm").getPath();
    mSchemaVersion = builder.mSchemaVersion;
    mMigration = builder.mMigration;
  }

  String getPath() {
    return mPath;
  }

  long getSchemaVersion() {
    return mSchemaVersion;
  }

  RealmMigration getMigration() {
    return mMigration;
  }

  /**
   * The model classes that the store holds records of.
   */
  public Set<Class<? extends RealmModel>> getRealmObjectClasses() {
    return Realm.store(this).mTables.keySet();
  }

  public static class Builder {
    private long mSchemaVersion;
    private RealmMigration mMigration;

    public Builder schemaVersion(long schemaVersion) {
      mSchemaVersion = schemaVersion;
      return this;
    }

    public Builder migration(RealmMigration migration) {
      mMigration = migration;
      return this;
    }

    public RealmConfiguration build() {
      return new RealmConfiguration(this);
    }
  }
}
