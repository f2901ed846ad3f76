/*
 * Realm model for one habit, with an int primary key, a title, a creation time, a colour and a
 * list position. Constructors that take a title draw the id from PrimaryKeyFactory, so the factory
 * must be initialized first. The static delete methods open their own Realm and transaction to
 * remove a habit by id.
 */
package com.alrenex.habitdots.models;

import com.alrenex.habitdots.Lawg;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Habit extends RealmObject {

  private static final Lawg L = Lawg.newInstance(Habit.class.getSimpleName());

  public static final String ID = "id";
  public static final String TITLE = "title";
  public static final String CREATED_AT_MILLIS = "created_at_millis";
  public static final String COLOR = "color";

  @PrimaryKey
  private int id;
  private String title;
  private long createdAtMillis;
  private int color;
  private int index; // added by HabitDotsRealmMigration at schema version 2

  public Habit() {
  }

  public Habit(String title) {
    this.id = (int) PrimaryKeyFactory.getInstance().nextKey(Habit.class);
    this.title = title;
    this.createdAtMillis = System.currentTimeMillis();
  }

  public Habit(String title, int color) {
    this(title);
    this.color = color;
  }

  /**
   * Rebuilds a habit with its old creation time, but the id is still newly drawn.
   */
  public Habit(String title, int color, long createdAtMillis) {
    this(title, color);
    this.createdAtMillis = createdAtMillis;
  }

  /**
   * Deletes by id only, so a detached copy with the same id also removes the stored row.
   */
  public static void delete(Habit h) {
    int deleteId = h.getId();
    Habit.delete(deleteId);
  }

  /**
   * A missing id is only logged; the empty transaction is still committed and the Realm closed.
   */
  public static void delete(int habitId) {
    Realm realm = Realm.getDefaultInstance();
    realm.beginTransaction();
    Habit deleteHabit = realm.where(Habit.class).equalTo(ID, habitId).findFirst();
    if (deleteHabit == null) {
      L.e("Could not find a habit to delete");
    } else {
      deleteHabit.deleteFromRealm();
    }
    realm.commitTransaction();
    realm.close();
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public long getCreatedAtMillis() {
    return createdAtMillis;
  }

  public void setCreatedAtMillis(long createdAtMillis) {
    this.createdAtMillis = createdAtMillis;
  }

  public int getColor() {
    return color;
  }

  public void setColor(int color) {
    this.color = color;
  }

  public int getIndex() {
    return index;
  }

  public void setIndex(int index) {
    this.index = index;
  }
}
