// Stand-in for Firebase Crash Reporting (an outside service, not rebuilt): it logs each report.
package com.google.firebase.crash;

import android.util.Log;

public class FirebaseCrash {

  private static final String TAG = "FirebaseCrash";

  public static void report(Throwable throwable) {
    Log.e(TAG, "report", throwable);
  }
}
