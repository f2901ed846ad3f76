/*
 * Sets up the process when the app starts: Realm is initialised and made the default database with
 * schema version 2 and a migration, the primary-key factory is primed from that database, and then
 * the Mixpanel client is created and kept in a static field. The steps must run in this order,
 * because the factory reads through the default configuration that is set just before it. Until
 * onCreate has run, getMixpanel returns null.
 */
package com.alrenex.habitdots;

import android.app.Application;

import com.alrenex.habitdots.models.PrimaryKeyFactory;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class HabitDotsApplication extends Application {

  private static final Lawg L = Lawg.newInstance(HabitDotsApplication.class.getSimpleName());

  private static final String MIXPANEL_TOKEN = "habitdots";
  /**
   * When Realm opens a file stored with a lower schema version, it runs HabitDotsRealmMigration to
   * bring the file up to this version.
   */
  private static final long REALM_SCHEMA_VERSION = 2;

  private static MixpanelAPI sMixpanel;

  public static MixpanelAPI getMixpanel() {
    return sMixpanel;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Realm.init has to come before any RealmConfiguration is built or any instance is opened.
    Realm.init(this);
    RealmConfiguration config = new RealmConfiguration.Builder()
        .schemaVersion(REALM_SCHEMA_VERSION)
        .migration(new HabitDotsRealmMigration())
        .build();
    Realm.setDefaultConfiguration(config);

    // Habit ids continue after the highest stored one
    Realm realm = Realm.getDefaultInstance();
    PrimaryKeyFactory.getInstance().initialize(realm);
    // This instance was opened only for the factory, so it is closed again right away.
    realm.close();

    sMixpanel = MixpanelAPI.getInstance(this, MIXPANEL_TOKEN);
    L.d("HabitDots started");
  }
}
