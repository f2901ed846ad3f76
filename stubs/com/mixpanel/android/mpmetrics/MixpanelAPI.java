// Stand-in for Mixpanel's analytics client (an outside service, not rebuilt): it logs each event.
package com.mixpanel.android.mpmetrics;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class MixpanelAPI {

  private static final String TAG = "MixpanelAPI";

  private final String mToken;

  private MixpanelAPI(String token) {
    mToken = token;
  }

  public static MixpanelAPI getInstance(Context context, String token) {
    return new MixpanelAPI(token);
  }

  public void track(String eventName) {
    Log.i(TAG, "track " + eventName + " for " + mToken);
  }

  public void track(String eventName, JSONObject properties) {
    Log.i(TAG, "track " + eventName + " " + properties + " for " + mToken);
  }
}
