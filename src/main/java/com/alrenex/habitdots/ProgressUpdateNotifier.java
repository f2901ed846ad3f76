package com.alrenex.habitdots;

import com.alrenex.habitdots.models.Habit;
import com.alrenex.habitdots.models.HabitDay;

/**
 * Callback for reacting when one day's progress for a habit changes.
 */
public interface ProgressUpdateNotifier {
  /**
   * Called when the progress of a habit's day has been updated.
   */
  void progressUpdated(Habit habit, HabitDay habitDay);
}
