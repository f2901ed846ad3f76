// Stand-in for Firebase Analytics (an outside service, not rebuilt): it logs each event it receives.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {

  private static final String TAG = "FirebaseAnalytics";
  private static final FirebaseAnalytics sInstance = new FirebaseAnalytics();

  public static FirebaseAnalytics getInstance(Context context) {
    return sInstance;
  }

  public void logEvent(String name, Bundle params) {
    Log.i(TAG, "logEvent " + name + " " + params);
  }
}
