package com.alrenex.habitdots;

import android.support.v7.widget.RecyclerView;

/**
 * This one creates the interface that allows the listener to keep track of when we start dragging.
 */

public interface OnStartDragListener {
  /**
   * Called when a view is requesting a start of a drag.
   *
   */
  void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
