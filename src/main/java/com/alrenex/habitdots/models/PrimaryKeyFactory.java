package com.alrenex.habitdots.models;

import android.util.Log;

import com.alrenex.habitdots.Lawg;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * This class can be used to assist with generating primary keys for your realm objects.
 */
public class PrimaryKeyFactory {

  private static final Lawg L = Lawg.newInstance(PrimaryKeyFactory.class.getSimpleName());

  /**
   * A single instance for the whole process. maxValues stays null until initialize runs.
   */
  private final static PrimaryKeyFactory instance = new PrimaryKeyFactory();

  /**
   * Highest id handed out so far for each model class. nextKey increments it in place.
   */
  private Map<Class<? extends RealmModel>, AtomicLong> maxValues;

  /**
   * Retrieves global factory.
   *
   * @return instance of this class
   */
  public static PrimaryKeyFactory getInstance() {
    return instance;
  }

  /**
   * This method initializes the Factory for usage.
   * <p>It searches the realm for all primary keys available and may only be called once.</p>
   *
   * @param realm - realm instance to initialize primary key for
   */
  public synchronized void initialize(Realm realm) {
    // A second call throws so counters are never rebuilt after keys have been issued from them.
    if (maxValues != null) {
      throw new IllegalStateException("Already initialized!");
    }
    maxValues = new HashMap<>();

    final RealmConfiguration configuration = realm.getConfiguration();

    final RealmSchema realmSchema = realm.getSchema();
    for (Class<? extends RealmModel> clazz : configuration.getRealmObjectClasses()) {
      L.d("PrimaryKeyFactory foreach Class " + clazz + " " + clazz.getSimpleName());
      final RealmObjectSchema schema = realmSchema.get(clazz.getSimpleName());
      L.d(String.format("schema for class %s : %s", clazz.getName(), schema));
      for (String key : schema.getFieldNames()) {
        L.d("schema  key: " + key);
      }
      if (schema != null && schema.hasPrimaryKey()) {
        Number key = null;
        try {
          // Highest stored "id" value for the class, or null when its table is empty.
          key = realm.where(clazz).max(PRIMARY_KEY_FIELD);
        } catch (ArrayIndexOutOfBoundsException e) {
          L.d(String.format("error while getting number primary key %s  for %s", PRIMARY_KEY_FIELD, clazz.getName()) + " " + e);
          e.printStackTrace();
        } catch (IllegalArgumentException e) {
          L.e("Not necessarily an error because the primary key is not always called 'id'");
          continue;
        }

        // For an empty table no counter is stored, so nextKey starts this class at 1.
        if (key == null) {
            L.e(String.format("can't find number primary key %s  for %s.", PRIMARY_KEY_FIELD, clazz.getName()));
        } else {
          maxValues.put(clazz, new AtomicLong(key.longValue()));
        }
      }
    }
  }

  /**
   * Provides next unique key in the sequence for the given class.
   * <p>This method assumes that primary key field is called 'id'</p>
   *
   * @param clazz - class to seek primary key for.
   * @return long - next primary key.
   */
  public synchronized long nextKey(Class<? extends RealmObject> clazz) {
    // Synchronized with initialize so two threads never get the same key. If the stored max id is
    // 7, calls return 8, then 9.
    if (maxValues == null) {
      throw new IllegalStateException("not initialized yet");
    }
    AtomicLong l = maxValues.get(clazz);
    if (l == null) {
      Log.i(getClass().getSimpleName(), "There was no primary maxValues for " + clazz.getName());
      l = new AtomicLong(0);
      maxValues.put(clazz, l);
    }
    return l.incrementAndGet();
  }


  /**
   * Both methods assume the primary key field has this name.
   */
  private static final String PRIMARY_KEY_FIELD = "id";
}
