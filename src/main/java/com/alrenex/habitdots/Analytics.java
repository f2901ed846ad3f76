/*
 * Holds the event name strings that the app logs to its analytics services; for example,
 * HABIT_COMPLETED_BUTTON is logged each time a habit's color dot is toggled.
 */
package com.alrenex.habitdots;

public class Analytics {

  /**
   * Each value is used as an event name, so renaming a string starts a new event series.
   */
  public static final String ADD_HABIT_BUTTON = "add_habit_button";
  public static final String HABIT_COMPLETED_BUTTON = "habit_completed_button";
  public static final String HABIT_DELETE_BUTTON = "habit_delete_button";
  public static final String FEEDBACK_SEND = "feedback_send";
  public static final String INVITE_FRIEND = "invite_friend";
  public static final String SETTINGS_DAY_MODE = "settings_day_mode";
  public static final String SETTINGS_NIGHT_MODE = "settings_night_mode";
  public static final String SPECIFIC_HABIT_SCREEN = "specific_habit_screen";
  public static final String PROGRESS_RECYCLER_CLICKED = "progress_recycler_clicked";

}
