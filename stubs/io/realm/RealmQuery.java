// Stand-in for Realm's Java library (Android-native, it does not load on the JVM): see README.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the records of one model class whose fields equal the given values.
 */
public class RealmQuery<E extends RealmModel> {

  private final Class<E> mClass;
  private final List<RealmModel> mTable;
  private final List<Field> mFields = new ArrayList<>();
  private final List<Integer> mValues = new ArrayList<>();

  RealmQuery(Class<E> clazz, List<RealmModel> table) {
    mClass = clazz;
    mTable = table;
  }

  public RealmQuery<E> equalTo(String fieldName, Integer value) {
    mFields.add(Realm.field(mClass, fieldName));
    mValues.add(value);
    return this;
  }

  public RealmResults<E> findAll() {
    List<E> found = new ArrayList<>();
    for (RealmModel record : mTable) {
      if (matches(record)) {
        found.add(mClass.cast(record));
      }
    }
    return new RealmResults<>(found);
  }

  public E findFirst() {
    RealmResults<E> found = findAll();
    return found.isEmpty() ? null : found.get(0);
  }

  public long count() {
    return findAll().size();
  }

  /**
   * The highest value of a number field, or null when no record matches.
   */
  public Number max(String fieldName) {
    Field field = Realm.field(mClass, fieldName);
    Number max = null;
    for (E record : findAll()) {
      Number value = (Number) Realm.get(field, record);
      if (max == null || value.doubleValue() > max.doubleValue()) {
        max = value;
      }
    }
    return max;
  }

  private boolean matches(RealmModel record) {
    for (int i = 0; i < mFields.size(); i++) {
      Object value = Realm.get(mFields.get(i), record);
      if (!(value instanceof Number) || ((Number) value).longValue() != mValues.get(i).longValue()) {
        return false;
      }
    }
    return true;
  }
}
