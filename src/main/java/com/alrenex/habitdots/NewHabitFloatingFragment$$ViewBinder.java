/*
 * Binds the new-habit fragment's six view fields after the base binder has bound its own, and
 * unbind clears them. Each view is looked up by resource id, with the field name passed along for
 * the error raised when a required view is missing.
 */
package com.alrenex.habitdots;

import android.view.View;

import butterknife.ButterKnife;

public class NewHabitFloatingFragment$$ViewBinder<T extends com.alrenex.habitdots.NewHabitFloatingFragment> extends com.alrenex.habitdots.FloatingBaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Runs first so the base class's fields are bound before this subclass's lookups.
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.new_habit_edit_text, "field 'mNewHabitEditText'");
    target.mNewHabitEditText = finder.castView(view, R.id.new_habit_edit_text, "field 'mNewHabitEditText'");
    view = finder.findRequiredView(source, R.id.new_habit_color_dot, "field 'mNewHabitColorDot'");
    // No cast is needed here or for the button, because both fields are declared as plain View.
    target.mNewHabitColorDot = view;
    view = finder.findRequiredView(source, R.id.new_habit_button, "field 'mNewHabitButton'");
    target.mNewHabitButton = view;
    view = finder.findRequiredView(source, R.id.new_habit_color_section, "field 'mColorSection'");
    target.mColorSection = finder.castView(view, R.id.new_habit_color_section, "field 'mColorSection'");
    view = finder.findRequiredView(source, R.id.new_habit_color_options_container, "field 'mColorOptionsItems'");
    target.mColorOptionsItems = finder.castView(view, R.id.new_habit_color_options_container, "field 'mColorOptionsItems'");
    view = finder.findRequiredView(source, R.id.new_habit_color_options_scrollview_container, "field 'mColorOptionsContainer'");
    target.mColorOptionsContainer = finder.castView(view, R.id.new_habit_color_options_scrollview_container, "field 'mColorOptionsContainer'");
  }

  @Override public void unbind(T target) {
    // The base fields are released first, then the same six fields bound above are set to null.
    super.unbind(target);
    target.mNewHabitEditText = null;
    target.mNewHabitColorDot = null;
    target.mNewHabitButton = null;
    target.mColorSection = null;
    target.mColorOptionsItems = null;
    target.mColorOptionsContainer = null;
  }
}
