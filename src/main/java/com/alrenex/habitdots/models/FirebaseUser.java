/*
 * Holds a user's key, creation time and habit-key map for the Firebase Realtime Database; update
 * writes the key and the time under that user's node in users. getUserKey makes a per-install key
 * on the first call, stores it in SharedPreferences and returns the stored key on later calls.
 */
package com.alrenex.habitdots.models;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alrenex.habitdots.Lawg;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Exclude;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.IgnoreExtraProperties;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Database properties that have no matching field are ignored when Firebase reads the object.
 */
@IgnoreExtraProperties
public class FirebaseUser {

  private static final Lawg L = Lawg.newInstance(FirebaseUser.class.getSimpleName());

  public String key;
  public long createdAtMillis;

  HashMap<String, Boolean> habitKeys = new HashMap<>();

  /**
   * No-argument constructor that Firebase uses when it maps a snapshot to this class.
   */
  public FirebaseUser() {
  }

  public FirebaseUser(String userKey) {
    this.key = userKey;
    this.createdAtMillis = System.currentTimeMillis();
  }

  public String getKey() {
    return key;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public long getCreatedAtMillis() {
    return createdAtMillis;
  }

  public void setCreatedAtMillis(long createdAtMillis) {
    this.createdAtMillis = createdAtMillis;
  }

  public HashMap<String, Boolean> getHabitKeys() {
    return habitKeys;
  }

  public void setHabitKeys(HashMap<String, Boolean> habitKeys) {
    this.habitKeys = habitKeys;
  }

  public void update() {
    FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
    Map<String, Object> postValues = this.toMap();
    DatabaseReference usersRef = firebaseDatabase.getReference("users");
    // updateChildren writes only the entries from toMap, so other children under this user, such
    // as habitKeys, are left as they are.
    usersRef.child(getKey()).updateChildren(postValues);
  }

  public Map<String, Object> toMap() {
    HashMap<String, Object> result = new HashMap<>();
    result.put("key", key);
    result.put("createdAtMillis", createdAtMillis);
    return result;
  }

  @Exclude
  public static String getUserKey(Context context) {
    SharedPreferences sharedPreferences = context.getSharedPreferences("habitdots", Context.MODE_PRIVATE);
    String userKey;
    if (TextUtils.isEmpty(sharedPreferences.getString("userKey", ""))) {
      String uid = UUID.randomUUID().toString();
      // A random UUID string is 36 characters long, so this keeps the last 18, starting at its
      // third hyphen.
      final int HALFWAY_POINT = uid.length() / 2;
      userKey = uid.substring(HALFWAY_POINT);
      SharedPreferences.Editor editor = sharedPreferences.edit();
      editor.putString("userKey", userKey);
      editor.apply();
    } else {
      userKey = sharedPreferences.getString("userKey", "");
    }
    return userKey;
  }
}
