// Stand-in for the Firebase Realtime Database client (not served, its server not reachable): see README.
package com.google.firebase.database;

import java.util.Map;

/**
 * A path of the tree, to read and write.
 */
public class DatabaseReference extends Query {

  private static long sLastPushMillis;
  private static int sPushCount;

  DatabaseReference(FirebaseDatabase database, String path) {
    super(database, path, null);
  }

  public DatabaseReference child(String path) {
    return new DatabaseReference(mDatabase, mPath.isEmpty() ? path : mPath + "/" + path);
  }

  /**
   * A child under a new unique key; later keys sort after earlier ones.
   */
  public DatabaseReference push() {
    long millis = System.currentTimeMillis();
    synchronized (DatabaseReference.class) {
      sPushCount = millis == sLastPushMillis ? sPushCount + 1 : 0;
      sLastPushMillis = millis;
      return child(String.format("-%013d%06d", millis, sPushCount));
    }
  }

  public String getKey() {
    return FirebaseDatabase.key(mPath);
  }

  /**
   * Writes a value, or an object through its public fields and getters; null removes it.
   */
  public void setValue(Object value) {
    mDatabase.write(mPath, value);
  }

  public void updateChildren(Map<String, Object> children) {
    for (Map.Entry<String, Object> entry : children.entrySet()) {
      child(entry.getKey()).setValue(entry.getValue());
    }
  }
}
