/*
 * Shared app constants: the default day theme, the theme preference key, and millis per second.
 */
package com.alrenex.habitdots;

public class Constants {

  public static final int DEFAULT_THEME = R.style.DayMode;
  public static final int SECOND_MILLIS = 1000;

  public static final String PREF_THEME = "theme";

}
