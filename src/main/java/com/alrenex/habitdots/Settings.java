/*
 * Wires the two theme circles in the navigation view so that each one saves its theme id and
 * recreates the activity, so that the new theme is applied. Each click also logs a matching
 * analytics event to Firebase Analytics and to the app's other event logger.
 * NewHabitFloatingFragment reads the saved id later to choose its cursor color.
 */
package com.alrenex.habitdots;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;

public class Settings {

  public static void init(final Activity activity, View navView) {
    View dayModeCircle = ButterKnife.findById(navView, R.id.theme_day_mode_circle);
    View nightModeCircle = ButterKnife.findById(navView, R.id.theme_night_mode_circle);
    dayModeCircle.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        setThemeAndRecreate(activity, R.style.DayMode);
        FirebaseAnalytics.getInstance(activity).logEvent(Analytics.SETTINGS_DAY_MODE, null);
        Mixpanel.logEvent(Analytics.SETTINGS_DAY_MODE);
      }
    });

    nightModeCircle.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        setThemeAndRecreate(activity, R.style.NightMode);
        FirebaseAnalytics.getInstance(activity).logEvent(Analytics.SETTINGS_NIGHT_MODE, null);
        Mixpanel.logEvent(Analytics.SETTINGS_NIGHT_MODE);
      }
    });

  }

  /**
   * apply() updates the in-memory preferences at once, so the recreated activity reads the new
   * theme even before the write reaches disk.
   */
  public static void setThemeAndRecreate(Activity activity, int theme) {
    SharedPreferences sharedPreferences = activity.getSharedPreferences("habitdots", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.putInt(Constants.PREF_THEME, theme);
    editor.apply();

    // Recreation rebuilds the activity so that it picks up the stored theme.
    activity.recreate();
  }

}
