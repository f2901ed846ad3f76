package com.alrenex.habitdots.recyclerview;

/**
 * Interface for a ViewHolder to be informed that its item is being modified
 */
public interface ItemTouchHelperViewHolder {
  /** Inform ViewHolder item selected */
  void onItemSelected();

  /** Inform ViewHolder item clear */
  void onItemClear();
}
