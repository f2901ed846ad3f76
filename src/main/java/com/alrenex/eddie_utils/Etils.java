package com.alrenex.eddie_utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.Toast;

/**
 * Small static helpers shared by the apps.
 */
public class Etils {

  public static void showToast(Context context, String message) {
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
  }

  public static void logAndToast(Context context, String message) {
    Log.e(Etils.class.getSimpleName(), message);
    showToast(context, message);
  }

  public static int dpToPx(int dp) {
    return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
  }

  /**
   * The same colour with its alpha set to a fraction from 0 to 1.
   */
  public static int setAlpha(int color, float alpha) {
    return Color.argb(Math.round(alpha * 255), Color.red(color), Color.green(color), Color.blue(color));
  }

  public static void applyColorFilter(Drawable drawable, int color) {
    drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
  }

  /**
   * Maps value linearly from the range fromLow..fromHigh onto toLow..toHigh.
   */
  public static float mapValue(float value, float fromLow, float fromHigh, float toLow, float toHigh) {
    return toLow + (value - fromLow) / (fromHigh - fromLow) * (toHigh - toLow);
  }
}
