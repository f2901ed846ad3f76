// Stand-in for Instabug's feedback SDK (an outside service, not rebuilt): it logs each request.
package com.instabug.library;

import android.util.Log;

public class Instabug {

  private static final String TAG = "Instabug";

  /**
   * Asks for the feedback screen.
   */
  public static void invoke() {
    Log.i(TAG, "invoke: feedback screen requested");
  }
}
