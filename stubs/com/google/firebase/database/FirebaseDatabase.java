// Stand-in for the Firebase Realtime Database client (not served, its server not reachable): see README.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * One in-memory tree for the process. Values are kept as Firebase keeps them: maps of children,
 * strings, booleans, whole numbers as Long and others as Double. Listeners hear of a write at,
 * below or above their path, on the main looper.
 */
public class FirebaseDatabase {

  private static FirebaseDatabase sInstance;

  final ObjectMapper mMapper = new ObjectMapper()
      .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
  private final Map<String, Object> mRoot = new TreeMap<>();
  private final Map<ValueEventListener, Query> mListeners = new LinkedHashMap<>();

  public static synchronized FirebaseDatabase getInstance() {
    if (sInstance == null) {
      sInstance = new FirebaseDatabase();
    }
    return sInstance;
  }

  public DatabaseReference getReference(String path) {
    return new DatabaseReference(this, path.replaceAll("^/+|/+$", ""));
  }

  /**
   * A deep copy of the value at a path, or null where there is none.
   */
  synchronized Object read(String path) {
    Object node = mRoot;
    for (String key : segments(path)) {
      node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
    }
    return plain(node);
  }

  synchronized void write(String path, Object value) {
    put(mRoot, segments(path), plain(mMapper.convertValue(value, Object.class)));
    for (Map.Entry<ValueEventListener, Query> listener : new ArrayList<>(mListeners.entrySet())) {
      if (related(path, listener.getValue().mPath)) {
        deliver(listener.getValue(), listener.getKey());
      }
    }
  }

  synchronized void listen(Query query, ValueEventListener listener, boolean once) {
    if (!once) {
      mListeners.put(listener, query);
    }
    deliver(query, listener);
  }

  synchronized void unlisten(ValueEventListener listener) {
    mListeners.remove(listener);
  }

  private void deliver(Query query, final ValueEventListener listener) {
    final DataSnapshot snapshot = new DataSnapshot(this, key(query.mPath), read(query.mPath), query.mOrderByChild);
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        listener.onDataChange(snapshot);
      }
    });
  }

  /**
   * Sets the value under the keys, removing it where it is null and dropping emptied parents.
   */
  @SuppressWarnings("unchecked")
  private static void put(Map<String, Object> node, List<String> keys, Object value) {
    String key = keys.get(0);
    if (keys.size() == 1) {
      if (value == null) {
        node.remove(key);
      } else {
        node.put(key, value);
      }
      return;
    }
    Object child = node.get(key);
    if (!(child instanceof Map)) {
      if (value == null) {
        return;
      }
      child = new TreeMap<String, Object>();
      node.put(key, child);
    }
    put((Map<String, Object>) child, keys.subList(1, keys.size()), value);
    if (((Map<?, ?>) child).isEmpty()) {
      node.remove(key);
    }
  }

  /**
   * A copy in Firebase's own types; an empty map is no value.
   */
  private static Object plain(Object value) {
    if (value instanceof Map) {
      Map<String, Object> children = new TreeMap<>();
      for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
        putPlain(children, String.valueOf(entry.getKey()), entry.getValue());
      }
      return children.isEmpty() ? null : children;
    }
    if (value instanceof Float || value instanceof Double) {
      return ((Number) value).doubleValue();
    }
    return value instanceof Number ? (Object) ((Number) value).longValue() : value;
  }

  private static void putPlain(Map<String, Object> children, String key, Object value) {
    Object plainValue = plain(value);
    if (plainValue != null) {
      children.put(key, plainValue);
    }
  }

  static List<String> segments(String path) {
    List<String> keys = new ArrayList<>();
    for (String key : path.split("/")) {
      if (!key.isEmpty()) {
        keys.add(key);
      }
    }
    return keys;
  }

  static String key(String path) {
    List<String> keys = segments(path);
    return keys.isEmpty() ? null : keys.get(keys.size() - 1);
  }

  private static boolean related(String path1, String path2) {
    return (path1 + "/").startsWith(path2 + "/") || (path2 + "/").startsWith(path1 + "/");
  }
}
