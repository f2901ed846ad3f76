package com.alrenex.habitdots.recyclerview;

/**
 * Interface for a RecyclerView Adapter to be informed of touch actions on its items
 */
public interface ItemTouchHelperAdapter {
  /**
   * Called when an item is dragged from fromPosition to toPosition.
   */
  void onItemMove(int fromPosition, int toPosition);
  void onItemSwiped(int position);
}
