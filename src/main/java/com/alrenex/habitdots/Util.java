package com.alrenex.habitdots;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * Small static UI helpers.
 */
public class Util {
  public static void hideKeyboard(Activity activity) {
    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    // getCurrentFocus() returns null when nothing in the activity has focus; then there is nothing
    // to hide.
    if (activity.getCurrentFocus() != null) {
      imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }
  }

  public static void colorEditText(EditText editText, int cursorResId) {
    // Sets the private cursor drawable field through reflection
    try {
      // This reflects on a private TextView field. Any exception is swallowed, which leaves the
      // default cursor in place.
      Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
      f.setAccessible(true);
      f.set(editText, cursorResId);
    } catch (Exception ignored) {
    }
  }

  /**
   * Width in pixels from the current display metrics.
   */
  public static float getScreenWidth(Context context) {
    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
    return displayMetrics.widthPixels;
  }

  public static void showToast(Context context, int stringRes) {
    Toast.makeText(context, context.getString(stringRes), Toast.LENGTH_SHORT).show();
  }

  /**
   * The colour that a theme attribute resolves to in the context's theme.
   */
  public static int getAttributeColor(Context context, int attr) {
    TypedValue typedValue = new TypedValue();
    context.getTheme().resolveAttribute(attr, typedValue, true);
    return typedValue.data;
  }

  public static double clamp(double value, double min, double max) {
    return Math.max(min, Math.min(max, value));
  }
}
