/*
 * Carries one habit record as public fields, which a database object mapper can read and fill
 * directly.
 */
package com.alrenex.habitdots.models;

import com.google.firebase.database.IgnoreExtraProperties;

/**
 * A habit as stored under users/<user key>/habits/<key>.
 */
@IgnoreExtraProperties
public class FirebaseHabits {

  public String userKey;
  public String key;
  public String title;
  public int color;

  /**
   * An object mapper needs this empty constructor to create the object before it sets the fields.
   */
  public FirebaseHabits() {
  }

  public FirebaseHabits(String userKey, String key, String title, int color) {
    this.userKey = userKey;
    this.key = key;
    this.title = title;
    this.color = color;
  }
}
