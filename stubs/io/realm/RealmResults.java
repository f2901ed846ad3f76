// Stand-in for Realm's Java library (Android-native, it does not load on the JVM): see README.
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The records a query found, in the order they were stored.
 */
public class RealmResults<E extends RealmModel> extends ArrayList<E> {

  RealmResults(Collection<E> records) {
    super(records);
  }
}
