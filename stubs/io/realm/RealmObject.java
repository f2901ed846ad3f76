// Stand-in for Realm's Java library (Android-native, it does not load on the JVM): see README.
package io.realm;

/**
 * Base of the model classes. A record that a store holds knows its store; a copy knows none.
 */
public abstract class RealmObject implements RealmModel {

  transient Realm.Store mStore;

  public void deleteFromRealm() {
    if (mStore == null) {
      throw new IllegalStateException("This object is not managed by a realm");
    }
    mStore.table(getClass()).remove(this);
    mStore = null;
  }
}
