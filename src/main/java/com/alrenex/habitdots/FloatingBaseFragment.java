package com.alrenex.habitdots;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

/**
 * A fragment that floats over the screen in floating_fragment_container and removes itself when
 * finished.
 */
public class FloatingBaseFragment extends Fragment implements View.OnTouchListener {

  protected View createRootView(LayoutInflater inflater, int layoutRes) {
    return inflater.inflate(layoutRes, null, false);
  }

  protected void finishFragment() {
    getFragmentManager().beginTransaction().remove(this).commit();
  }

  /**
   * Touches on the floating view stop there and never reach the screen beneath.
   */
  @Override
  public boolean onTouch(View v, MotionEvent event) {
    return true;
  }
}
