// Stand-in for Realm's Java library (Android-native, it does not load on the JVM): see README.
package io.realm;

import java.util.HashMap;
import java.util.Map;

/**
 * The model classes of a store, by simple class name.
 */
public class RealmSchema {

  private final Map<String, RealmObjectSchema> mClasses = new HashMap<>();

  void add(Class<?> clazz) {
    if (!mClasses.containsKey(clazz.getSimpleName())) {
      mClasses.put(clazz.getSimpleName(), new RealmObjectSchema(clazz));
    }
  }

  /**
   * Null for a class the store has never held.
   */
  public RealmObjectSchema get(String className) {
    return mClasses.get(className);
  }
}
