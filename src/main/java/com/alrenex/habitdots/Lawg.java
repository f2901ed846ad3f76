package com.alrenex.habitdots;

import android.util.Log;

/**
 * Logger with a fixed tag, one per class.
 */
public class Lawg {

  private final String mTag;

  private Lawg(String tag) {
    mTag = tag;
  }

  public static Lawg newInstance(String tag) {
    return new Lawg(tag);
  }

  public void d(String message) {
    Log.d(mTag, message);
  }

  public void e(String message) {
    Log.e(mTag, message);
  }
}
