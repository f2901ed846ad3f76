// Stand-in for Realm's Java library (Android-native, it does not load on the JVM): see README.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An object store held in memory for the life of the process, one per realm file. Its records are
 * the model objects themselves, as Realm's managed objects are: what a query returns is the
 * stored record, and its setters change the store.
 */
public class Realm {

  static File sDirectory;
  private static RealmConfiguration sDefaultConfiguration;
  private static final Map<String, Store> sStores = new HashMap<>();

  /**
   * The records of one realm file, by model class, and the schema version they are kept at.
   */
  static class Store {
    long mVersion;
    final Map<Class<? extends RealmModel>, List<RealmModel>> mTables = new LinkedHashMap<>();
    final RealmSchema mSchema = new RealmSchema();

    List<RealmModel> table(Class<? extends RealmModel> clazz) {
      if (!mTables.containsKey(clazz)) {
        mTables.put(clazz, new ArrayList<RealmModel>());
        mSchema.add(clazz);
      }
      return mTables.get(clazz);
    }
  }

  private final Store mStore;
  private final RealmConfiguration mConfiguration;

  private Realm(Store store, RealmConfiguration configuration) {
    mStore = store;
    mConfiguration = configuration;
  }

  public static synchronized void init(Context context) {
    sDirectory = context.getFilesDir();
  }

  public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
    sDefaultConfiguration = configuration;
  }

  static synchronized Store store(RealmConfiguration configuration) {
    Store store = sStores.get(configuration.getPath());
    if (store == null) {
      store = new Store();
      store.mVersion = configuration.getSchemaVersion();
      sStores.put(configuration.getPath(), store);
    }
    return store;
  }

  /**
   * Opens the default store. One kept at an older schema version goes through the
   * configuration's migration first.
   */
  public static synchronized Realm getDefaultInstance() {
    RealmConfiguration configuration = sDefaultConfiguration;
    Store store = store(configuration);
    long version = configuration.getSchemaVersion();
    if (store.mVersion > version) {
      throw new IllegalArgumentException("Provided schema version " + version
          + " is less than last set version " + store.mVersion);
    }
    if (store.mVersion < version) {
      if (configuration.getMigration() == null) {
        throw new IllegalStateException("Migration is required from schema version "
            + store.mVersion + " to " + version);
      }
      configuration.getMigration().migrate(new DynamicRealm(store.mSchema), store.mVersion, version);
      store.mVersion = version;
    }
    return new Realm(store, configuration);
  }

  public RealmConfiguration getConfiguration() {
    return mConfiguration;
  }

  public RealmSchema getSchema() {
    return mStore.mSchema;
  }

  public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
    return new RealmQuery<>(clazz, mStore.table(clazz));
  }

  public void beginTransaction() {
  }

  public void commitTransaction() {
  }

  public void close() {
  }

  /**
   * Stores a new record whose primary key field takes the given value.
   */
  public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
    E record = newInstance(clazz);
    Field key = primaryKey(clazz);
    Object value = primaryKeyValue;
    if (primaryKeyValue instanceof Number) {
      Number number = (Number) primaryKeyValue;
      Class<?> type = key.getType();
      value = (type == int.class || type == Integer.class) ? (Object) number.intValue() : number.longValue();
    }
    set(key, record, value);
    return add(record);
  }

  public <E extends RealmModel> E copyToRealm(E object) {
    return add(copy(object, newInstance(type(object))));
  }

  /**
   * Writes the object into the stored record with the same primary key, or stores it as new.
   */
  public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
    Field key = primaryKey(type(object));
    for (RealmModel record : mStore.table(type(object))) {
      if (get(key, record).equals(get(key, object))) {
        return copy(object, type(object).cast(record));
      }
    }
    return copyToRealm(object);
  }

  /**
   * A detached copy: changes to it stay out of the store.
   */
  public <E extends RealmModel> E copyFromRealm(E record) {
    return copy(record, newInstance(type(record)));
  }

  private <E extends RealmModel> E add(E record) {
    mStore.table(record.getClass()).add(record);
    if (record instanceof RealmObject) {
      ((RealmObject) record).mStore = mStore;
    }
    return record;
  }

  @SuppressWarnings("unchecked")
  private static <E extends RealmModel> Class<E> type(E object) {
    return (Class<E>) object.getClass();
  }

  /**
   * The model's own fields, those of its superclasses below RealmObject included.
   */
  static List<Field> fields(Class<?> clazz) {
    List<Field> fields = new ArrayList<>();
    for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
      for (Field field : c.getDeclaredFields()) {
        if (!Modifier.isStatic(field.getModifiers())) {
          field.setAccessible(true);
          fields.add(field);
        }
      }
    }
    return fields;
  }

  static Field field(Class<?> clazz, String name) {
    for (Field field : fields(clazz)) {
      if (field.getName().equals(name)) {
        return field;
      }
    }
    throw new IllegalArgumentException("Field '" + name + "' does not exist in " + clazz.getSimpleName());
  }

  private static Field primaryKey(Class<?> clazz) {
    for (Field field : fields(clazz)) {
      if (field.isAnnotationPresent(PrimaryKey.class)) {
        return field;
      }
    }
    throw new IllegalArgumentException(clazz.getSimpleName() + " has no primary key");
  }

  static Object get(Field field, Object object) {
    try {
      return field.get(object);
    } catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
  }

  private static void set(Field field, Object object, Object value) {
    try {
      field.set(object, value);
    } catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
  }

  private static <E> E copy(E from, E to) {
    for (Field field : fields(from.getClass())) {
      set(field, to, get(field, from));
    }
    return to;
  }

  private static <E> E newInstance(Class<E> clazz) {
    try {
      return clazz.getDeclaredConstructor().newInstance();
    } catch (ReflectiveOperationException e) {
      throw new IllegalArgumentException("Cannot create " + clazz.getName(), e);
    }
  }
}
