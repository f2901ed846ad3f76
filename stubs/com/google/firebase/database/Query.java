// Stand-in for the Firebase Realtime Database client (not served, its server not reachable): see README.
package com.google.firebase.database;

/**
 * A read of one path of the tree, its children optionally ordered by one child's value.
 */
public class Query {

  final FirebaseDatabase mDatabase;
  final String mPath;
  final String mOrderByChild;

  Query(FirebaseDatabase database, String path, String orderByChild) {
    mDatabase = database;
    mPath = path;
    mOrderByChild = orderByChild;
  }

  public Query orderByChild(String childKey) {
    return new Query(mDatabase, mPath, childKey);
  }

  /**
   * Hears the value now and again after each write that touches it.
   */
  public ValueEventListener addValueEventListener(ValueEventListener listener) {
    mDatabase.listen(this, listener, false);
    return listener;
  }

  public void addListenerForSingleValueEvent(ValueEventListener listener) {
    mDatabase.listen(this, listener, true);
  }

  public void removeEventListener(ValueEventListener listener) {
    mDatabase.unlisten(listener);
  }
}
