/*
 * Realm calls migrate when the stored schema version is older than the configured one; each
 * old-version check applies one schema change, here adding the Habit index field to any database
 * below version 2.
 */
package com.alrenex.habitdots;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

public class HabitDotsRealmMigration implements RealmMigration {

  private static final Lawg L = Lawg.newInstance(HabitDotsRealmMigration.class.getSimpleName());

  @Override
  public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
    L.d("Realm migration from " +
        " oldVersion: " + oldVersion +
        " to " +
        " newVersion: " + newVersion);
    RealmSchema schema = realm.getSchema();

    // Version 2 adds an "index" field to Habit
    if (oldVersion < 2) {
      RealmObjectSchema habitSchema = schema.get("Habit");
      habitSchema.addField("index", int.class);
    }
  }
}
