package com.alrenex.habitdots;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

/** BaseActivity is used as the parent class for each Android activity.
 *  It ensures that each activity checks for the correct theme before layout creation.
 */
public class BaseActivity extends AppCompatActivity {

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    // Check theme preference, then set theme
    SharedPreferences prefs = getSharedPreferences("habitdots", MODE_PRIVATE);
    int theme = prefs.getInt(Constants.PREF_THEME, Constants.DEFAULT_THEME); // ensure that the default mode is day mode
    setTheme(theme);
    super.onCreate(savedInstanceState);
  }

}
