/*
 * Sends named events to the Mixpanel instance held by the application, either bare or with
 * properties built from key/value argument pairs.
 */
package com.alrenex.habitdots;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class Mixpanel {

  public static void logEvent(String eventName) {
    HabitDotsApplication.getMixpanel().track(eventName);
  }

  /**
   * Pairs are read as key, value, key, value. An odd trailing element is ignored: ("a", 1, "b")
   * has length 3, 3/2 is 1, so only a=1 is sent. Each key must be a String, or the cast throws.
   */
  public static void logEvent(String eventName, Object... objects) {
    try {
      JSONObject props = new JSONObject();
      // objects holds alternating key/value pairs
      for (int i = 0; i < objects.length/2; i++) {
        props.put((String)objects[i * 2], objects[i * 2 + 1]);
      }
      HabitDotsApplication.getMixpanel().track(eventName, props);
    } catch (JSONException e) {
      Log.e("MYAPP", "Unable to add properties to JSONObject", e);
    }
  }
}
