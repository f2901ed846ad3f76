/*
 * Copies the views of an inflated home layout into the matching fields of a HomeActivity, and
 * clears those fields again. bind looks up each view by its resource id through the supplied
 * finder, which searches whatever source object it is given, and stores it in the target. Fields
 * typed as a more specific class go through castView first, while plain View fields take the found
 * view as is. unbind nulls the same fields, so after it the activity holds no references to those
 * views.
 */
package com.alrenex.habitdots;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

public class HomeActivity$$ViewBinder<T extends HomeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required: findRequiredView fails when the id is absent, with the quoted field
   * description in its message, so every one of these ids must exist in the inflated layout before
   * bind runs.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root_view, "field 'mRootView'");
    // castView converts the found view to the field's declared type (ViewGroup here), failing with
    // the same description if the view has another class.
    target.mRootView = finder.castView(view, R.id.root_view, "field 'mRootView'");
    view = finder.findRequiredView(source, R.id.non_empty_state_container, "field 'mNonEmptyStateContainer'");
    target.mNonEmptyStateContainer = finder.castView(view, R.id.non_empty_state_container, "field 'mNonEmptyStateContainer'");
    view = finder.findRequiredView(source, R.id.empty_state_container, "field 'mEmptyStateContainer'");
    target.mEmptyStateContainer = finder.castView(view, R.id.empty_state_container, "field 'mEmptyStateContainer'");
    view = finder.findRequiredView(source, R.id.empty_state_new_habit_button, "field 'mEmptyStateNewHabitButton'");
    // No cast is needed where the target field is declared as plain View, so the found view is
    // assigned directly.
    target.mEmptyStateNewHabitButton = view;
    view = finder.findRequiredView(source, R.id.floating_fragment_container, "field 'mFloatingFragmentContainer'");
    target.mFloatingFragmentContainer = finder.castView(view, R.id.floating_fragment_container, "field 'mFloatingFragmentContainer'");
    view = finder.findRequiredView(source, R.id.add_new_habit_button_container, "field 'mAddNewHabitButtonContainer'");
    target.mAddNewHabitButtonContainer = view;
    view = finder.findRequiredView(source, R.id.progress_section, "field 'mProgressSection'");
    target.mProgressSection = finder.castView(view, R.id.progress_section, "field 'mProgressSection'");
    view = finder.findRequiredView(source, R.id.habits_recyclerview, "field 'mHabitsRecyclerView'");
    // Both RecyclerView fields are cast to RecyclerView, so these ids must point at RecyclerView
    // widgets in the layout.
    target.mHabitsRecyclerView = finder.castView(view, R.id.habits_recyclerview, "field 'mHabitsRecyclerView'");
    view = finder.findRequiredView(source, R.id.horizontal_progress_recyclerview, "field 'mProgressRecyclerView'");
    target.mProgressRecyclerView = finder.castView(view, R.id.horizontal_progress_recyclerview, "field 'mProgressRecyclerView'");
    view = finder.findRequiredView(source, R.id.habits_section, "field 'mHabitsSection'");
    target.mHabitsSection = finder.castView(view, R.id.habits_section, "field 'mHabitsSection'");
    view = finder.findRequiredView(source, R.id.specific_habit_section, "field 'mSpecificHabitSection'");
    target.mSpecificHabitSection = finder.castView(view, R.id.specific_habit_section, "field 'mSpecificHabitSection'");
    view = finder.findRequiredView(source, R.id.specific_habit_back_button, "field 'mSpecificHabitBackButton'");
    target.mSpecificHabitBackButton = view;
    view = finder.findRequiredView(source, R.id.specific_habit_delete_button, "field 'mSpecificHabitDeleteButton'");
    target.mSpecificHabitDeleteButton = view;
    view = finder.findRequiredView(source, R.id.specific_habit_title, "field 'mSpecificHabitTitle'");
    target.mSpecificHabitTitle = finder.castView(view, R.id.specific_habit_title, "field 'mSpecificHabitTitle'");
    view = finder.findRequiredView(source, R.id.menu_button, "field 'mMenuButton'");
    target.mMenuButton = view;
    view = finder.findRequiredView(source, R.id.menu_button_container, "field 'mMenuButtonContainer'");
    target.mMenuButtonContainer = view;
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'");
    // The drawer field is typed DrawerLayout, which the activity relies on for openDrawer,
    // closeDrawer and isDrawerOpen.
    target.mDrawerLayout = finder.castView(view, R.id.drawer_layout, "field 'mDrawerLayout'");
    view = finder.findRequiredView(source, R.id.navigation_view, "field 'mNavigationView'");
    target.mNavigationView = view;
    view = finder.findRequiredView(source, R.id.share_app_link, "field 'mShareAppLinkButton'");
    target.mShareAppLinkButton = view;
    view = finder.findRequiredView(source, R.id.share_feedback_button, "field 'mShareFeedbackButton'");
    target.mShareFeedbackButton = view;
    view = finder.findRequiredView(source, R.id.user_count, "field 'mUserCount'");
    // The user count field is a TextView so the activity can write the rank and total text into
    // it.
    target.mUserCount = finder.castView(view, R.id.user_count, "field 'mUserCount'");
    view = finder.findRequiredView(source, R.id.app_logo, "field 'mAppLogo'");
    target.mAppLogo = view;
  }

  /**
   * Nulls every field that bind set, covering the same set of fields; any field added to bind
   * needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.mRootView = null;
    target.mNonEmptyStateContainer = null;
    target.mEmptyStateContainer = null;
    target.mEmptyStateNewHabitButton = null;
    target.mFloatingFragmentContainer = null;
    target.mAddNewHabitButtonContainer = null;
    target.mProgressSection = null;
    target.mHabitsRecyclerView = null;
    target.mProgressRecyclerView = null;
    target.mHabitsSection = null;
    target.mSpecificHabitSection = null;
    target.mSpecificHabitBackButton = null;
    target.mSpecificHabitDeleteButton = null;
    target.mSpecificHabitTitle = null;
    target.mMenuButton = null;
    target.mMenuButtonContainer = null;
    target.mDrawerLayout = null;
    target.mNavigationView = null;
    target.mShareAppLinkButton = null;
    target.mShareFeedbackButton = null;
    target.mUserCount = null;
    target.mAppLogo = null;
  }
}
