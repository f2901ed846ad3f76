// Stand-in for Realm's Java library (Android-native, it does not load on the JVM): see README.
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The fields of one model class as a store knows them.
 */
public class RealmObjectSchema {

  private final Set<String> mFieldNames = new LinkedHashSet<>();
  private boolean mHasPrimaryKey;

  RealmObjectSchema(Class<?> clazz) {
    for (Field field : Realm.fields(clazz)) {
      mFieldNames.add(field.getName());
      mHasPrimaryKey |= field.isAnnotationPresent(PrimaryKey.class);
    }
  }

  public RealmObjectSchema addField(String fieldName, Class<?> fieldType) {
    mFieldNames.add(fieldName);
    return this;
  }

  public Set<String> getFieldNames() {
    return mFieldNames;
  }

  public boolean hasPrimaryKey() {
    return mHasPrimaryKey;
  }
}
