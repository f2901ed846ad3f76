// Stand-in for the Firebase Realtime Database client (not served, its server not reachable): see README.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The value at one path when it was read.
 */
public class DataSnapshot {

  private final FirebaseDatabase mDatabase;
  private final String mKey;
  private final Object mValue;
  private final String mOrderByChild;

  DataSnapshot(FirebaseDatabase database, String key, Object value, String orderByChild) {
    mDatabase = database;
    mKey = key;
    mValue = value;
    mOrderByChild = orderByChild;
  }

  public String getKey() {
    return mKey;
  }

  public Object getValue() {
    return mValue;
  }

  public <T> T getValue(Class<T> valueType) {
    return mValue == null ? null : mDatabase.mMapper.convertValue(mValue, valueType);
  }

  public DataSnapshot child(String path) {
    Object value = mValue;
    for (String key : FirebaseDatabase.segments(path)) {
      value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
    }
    return new DataSnapshot(mDatabase, FirebaseDatabase.key(path), value, null);
  }

  /**
   * The children by key, or by the ordering child's value where the query named one.
   */
  public Iterable<DataSnapshot> getChildren() {
    List<DataSnapshot> children = new ArrayList<>();
    if (mValue instanceof Map) {
      for (Object key : ((Map<?, ?>) mValue).keySet()) {
        children.add(child((String) key));
      }
    }
    if (mOrderByChild != null) {
      Collections.sort(children, new Comparator<DataSnapshot>() {
        @Override
        public int compare(DataSnapshot s1, DataSnapshot s2) {
          return compareValues(s1.child(mOrderByChild).getValue(), s2.child(mOrderByChild).getValue());
        }
      });
    }
    return children;
  }

  public long getChildrenCount() {
    return mValue instanceof Map ? ((Map<?, ?>) mValue).size() : 0;
  }

  /**
   * Firebase's order: no value, then false and true, then numbers, then strings.
   */
  private static int compareValues(Object v1, Object v2) {
    int rank = rank(v1) - rank(v2);
    if (rank != 0 || v1 == null) {
      return rank;
    }
    if (v1 instanceof Number) {
      return Double.compare(((Number) v1).doubleValue(), ((Number) v2).doubleValue());
    }
    return v1 instanceof Boolean ? ((Boolean) v1).compareTo((Boolean) v2) : String.valueOf(v1).compareTo(String.valueOf(v2));
  }

  private static int rank(Object value) {
    return value == null ? 0 : value instanceof Boolean ? 1 : value instanceof Number ? 2 : value instanceof String ? 3 : 4;
  }
}
