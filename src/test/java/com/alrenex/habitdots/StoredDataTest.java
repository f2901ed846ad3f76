/*
 * Checks the stored-data rules against the in-memory Realm. Starting the application should
 * migrate a version-1 store and continue its keys. PrimaryKeyFactory should hand out keys above
 * each model's stored maximum and initialise only once. The tests also cover how HabitDay encodes
 * a date, and that getOrCreateHabitDay reuses one record while returning copies.
 */
package com.alrenex.habitdots;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import com.alrenex.habitdots.models.Habit;
import com.alrenex.habitdots.models.HabitDay;
import com.alrenex.habitdots.models.PrimaryKeyFactory;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public class StoredDataTest extends HabitDotsTestCase {

  /**
   * Seeds keys directly: copies an unmanaged Habit into the default Realm and returns the stored
   * record.
   */
  private static Habit storedHabit(int id, String title) {
    Habit habit = new Habit();
    habit.setId(id);
    habit.setTitle(title);
    return Realm.getDefaultInstance().copyToRealm(habit);
  }

  /**
   * The plain Application stops HabitDotsApplication from starting on its own, so a version-1
   * store is filled first and the app is then started by hand; the test expects "index" to be
   * added, habit 7 kept, and the next id to be 8.
   */
  @Test
  @Config(application = Application.class)
  public void appStartMigratesAVersionOneStoreAndContinuesItsKeys() {
    Realm.init(context());
    Realm.setDefaultConfiguration(new RealmConfiguration.Builder().schemaVersion(1).build());
    storedHabit(7, "run");

    HabitDotsApplication app = new HabitDotsApplication();
    ReflectionHelpers.callInstanceMethod(ContextWrapper.class, app, "attachBaseContext",
        ClassParameter.from(Context.class, context()));
    app.onCreate();

    Realm realm = Realm.getDefaultInstance();
    assertTrue(realm.getSchema().get("Habit").getFieldNames().contains("index"));
    assertEquals("run", realm.where(Habit.class).equalTo("id", 7).findFirst().getTitle());
    assertEquals(8, new Habit("read").getId());
  }

  @Test
  public void keyFactoryContinuesEachModelAfterItsMaxAndInitializesOnce() throws Exception {
    resetProcessState();
    storedHabit(3, "run");
    storedHabit(12, "read");
    Realm realm = Realm.getDefaultInstance();
    // With habits 3 and 12 stored, keys continue at 12 + 1 = 13, then 14; HabitDay has no records,
    // so it starts at 1.
    PrimaryKeyFactory.getInstance().initialize(realm);
    assertEquals(13, PrimaryKeyFactory.getInstance().nextKey(Habit.class));
    assertEquals(14, PrimaryKeyFactory.getInstance().nextKey(Habit.class));
    assertEquals(1, PrimaryKeyFactory.getInstance().nextKey(HabitDay.class));
    try {
      PrimaryKeyFactory.getInstance().initialize(realm);
      fail("a second initialize must throw");
    } catch (IllegalStateException expected) {
    }
  }

  @Test
  public void dayYearJoinsDayOfYearAndYear() {
    Calendar calendar = Calendar.getInstance();
    // Day of year is followed by the year: 14 February is day 45, giving 452017; in leap year
    // 2016, 31 December is day 366.
    calendar.set(2017, Calendar.JANUARY, 5);
    assertEquals(52017, HabitDay.getDayYear(calendar));
    calendar.set(2017, Calendar.FEBRUARY, 14);
    assertEquals(452017, HabitDay.getDayYear(calendar));
    calendar.set(2016, Calendar.DECEMBER, 31);
    assertEquals(3662016, HabitDay.getDayYear(calendar));
    calendar.add(Calendar.DAY_OF_YEAR, 1);
    assertEquals(12017, HabitDay.getDayYear(calendar));
  }

  @Test
  public void getOrCreateHabitDayCreatesOnceAndHandsOutCopies() {
    HabitDay first = HabitDay.getOrCreateHabitDay(4, 52017);
    // The change to first does not reach second, and the count of 1 shows the second call reused
    // the existing record.
    first.setIsCompleted(true);
    HabitDay second = HabitDay.getOrCreateHabitDay(4, 52017);
    assertEquals(first.getId(), second.getId());
    assertFalse(second.getIsCompleted());
    assertEquals(1, Realm.getDefaultInstance().where(HabitDay.class).count());
    assertNotEquals(first.getId(), HabitDay.getOrCreateHabitDay(4, 62017).getId());
  }
}
