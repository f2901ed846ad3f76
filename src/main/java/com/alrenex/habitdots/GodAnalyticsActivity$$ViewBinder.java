/*
 * Binds the analytics RecyclerView in the layout to GodAnalyticsActivity's mHabitsRecyclerView
 * field, and clears that field again when unbound.
 */
package com.alrenex.habitdots;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

public class GodAnalyticsActivity$$ViewBinder<T extends com.alrenex.habitdots.GodAnalyticsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout has no view with this id, and the message names the
    // field.
    view = finder.findRequiredView(source, R.id.analytics_habits_recyclerview, "field 'mHabitsRecyclerView'");
    target.mHabitsRecyclerView = finder.castView(view, R.id.analytics_habits_recyclerview, "field 'mHabitsRecyclerView'");
  }

  @Override public void unbind(T target) {
    // Clearing the reference stops the activity from keeping the view after unbind.
    target.mHabitsRecyclerView = null;
  }
}
