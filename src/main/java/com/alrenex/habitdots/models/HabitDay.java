/*
 * Realm record marking whether one habit was completed on one day, keyed by a generated id and
 * looked up by habitId plus the dayYear number. getDayYear builds that number from a Calendar, and
 * getOrCreateHabitDay finds or inserts the matching row and returns a detached copy.
 */
package com.alrenex.habitdots.models;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Calendar;

public class HabitDay extends RealmObject {

  public static final String ID = "id";
  public static final String HABIT_ID = "habitId";
  public static final String DAY_YEAR = "dayYear";
  public static final String IS_COMPLETED = "isCompleted";

  @PrimaryKey
  private int id;
  private int dayYear; // The day of the year followed by the year
  private int habitId;
  private boolean isCompleted;

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public int getDayYear() {
    return dayYear;
  }

  public void setDayYear(int dayYear) {
    this.dayYear = dayYear;
  }

  public int getHabitId() {
    return habitId;
  }

  public void setHabitId(int habitId) {
    this.habitId = habitId;
  }

  public boolean getIsCompleted() {
    return isCompleted;
  }

  public void setIsCompleted(boolean completed) {
    this.isCompleted = completed;
  }

  public static int getDayYear(Calendar calendar) {
    int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
    int year = calendar.get(Calendar.YEAR);
    // The digits are joined, not added: day 45 of 2017 gives "45" + "2017" = 452017.
    return Integer.parseInt(String.valueOf(dayOfYear) + String.valueOf(year));
  }

  public static HabitDay getOrCreateHabitDay(int habitId, int dayYear) {
    Realm realm = Realm.getDefaultInstance();
    realm.beginTransaction();
    HabitDay habitDay = realm.where(HabitDay.class)
        .equalTo(HABIT_ID, habitId)
        .equalTo(DAY_YEAR, dayYear)
        .findFirst();
    // A new row gets the next HabitDay key from PrimaryKeyFactory and starts out not completed.
    if (habitDay == null) {
      habitDay = realm.createObject(HabitDay.class,
          PrimaryKeyFactory.getInstance().nextKey(HabitDay.class));
      habitDay.setHabitId(habitId);
      habitDay.setDayYear(dayYear);
    }
    // copyFromRealm detaches the result so it stays readable after the Realm is closed; calling
    // setters on it does not change the stored row.
    HabitDay unmanagedHabitDay = realm.copyFromRealm(habitDay);
    realm.commitTransaction();
    realm.close();
    return unmanagedHabitDay;
  }


}
