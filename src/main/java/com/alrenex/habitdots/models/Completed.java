/*
 * Realm-stored record with one string field, dayKey; DAY_KEY names that field for queries.
 */
package com.alrenex.habitdots.models;

import io.realm.RealmObject;

public class Completed extends RealmObject {
  public static final String DAY_KEY = "dayKey";

  private String dayKey;

  public String getDayKey() { return dayKey; }
  public void setDayKey(String dayKey) { this.dayKey = dayKey; }
}
