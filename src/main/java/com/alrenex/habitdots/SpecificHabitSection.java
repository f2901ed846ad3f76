/*
 * Drives a detail panel for one habit that slides in over the habit list: init sizes the panel and
 * wires its back and delete buttons, showSpecificHabitSection fills in the panel and slides it in,
 * and hideSpecificHabitSection slides it back out. The delete button's tag carries the shown
 * habit's id, so show must run before delete is tapped. Deleting removes the habit from the shared
 * list and from Realm, and offers an undo that re-creates it.
 */
package com.alrenex.habitdots;

import android.content.Context;
import android.content.res.Resources;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alrenex.eddie_utils.Etils;
import com.alrenex.habitdots.models.Habit;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.realm.Realm;

import java.util.List;

public class SpecificHabitSection {

  private static final Lawg L = Lawg.newInstance(SpecificHabitSection.class.getSimpleName());

  /**
   * Length in milliseconds of both the slide-in and the slide-out animation.
   */
  private static final int SHOW_SPECIFIC_HABIT_DURATION = 300;
  private static final Interpolator FAST_OUT_INTERPOLATOR = new FastOutLinearInInterpolator();

  /**
   * Sets the panel width and attaches the listeners; the habits list is the one behind
   * habitsAdapter, so the listeners edit it in place and then notify both adapters.
   */
  public static void init(final Context context,
                          final ViewGroup specificHabitSection,
                          final List<Habit> habits,
                          final RecyclerView.Adapter habitsAdapter,
                          final RecyclerView.Adapter progressAdapter,
                          final ViewGroup rootView,
                          final RecyclerView habitsRecyclerView) {

    Resources res = context.getResources();
    int specificHabitMarginLeft = res.getDimensionPixelSize(R.dimen.specific_habit_margin_left);
    final View specificHabitBackButton =
        ButterKnife.findById(specificHabitSection, R.id.specific_habit_back_button);
    final View specificHabitDeleteButton =
        ButterKnife.findById(specificHabitSection, R.id.specific_habit_delete_button);
    ViewGroup.LayoutParams params = specificHabitSection.getLayoutParams();
    DisplayMetrics displayMetrics = res.getDisplayMetrics();
    // The width leaves room for the left margin the panel slides to: a 1080 px screen with a 72 px
    // margin gives 1008 px, spanning 72 to 1080 when shown.
    params.width = displayMetrics.widthPixels - specificHabitMarginLeft;
    ViewCompat.setElevation(specificHabitSection, Etils.dpToPx(3));

    specificHabitBackButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        hideSpecificHabitSection(habitsRecyclerView, specificHabitSection);
      }
    });

    specificHabitDeleteButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Realm realm = Realm.getDefaultInstance();
        // The tag holds the habit id set by showSpecificHabitSection, and unboxing it as an int
        // requires that call to have happened.
        int deleteHabitId = (int) v.getTag();
        final Habit deleteHabit = realm.where(Habit.class).equalTo(Habit.ID, deleteHabitId).findFirst();
        int deletedHabitIndex = -1;
        // A linear search by id removes only the first match and records its position for undo.
        for (int i = 0; i < habits.size(); i++) {
          Habit h = habits.get(i);
          if (h.getId() == deleteHabit.getId()) {
            L.d("Found habit to delete id: " + h.getId() + " title: " + h.getTitle());
            habits.remove(h);
            habitsAdapter.notifyDataSetChanged();
            progressAdapter.notifyItemRangeChanged(0, progressAdapter.getItemCount());
            deletedHabitIndex = i;
            break;
          }
        }

        // Title, colour and creation time are copied out now because the managed Realm object can
        // no longer be read once Habit.delete below removes it.
        final int finalDeletedHabitIndex = deletedHabitIndex;
        final String deleteHabitTitle = deleteHabit.getTitle();
        final int deleteHabitColor = deleteHabit.getColor();
        final long deleteHabitCreatedAt = deleteHabit.getCreatedAtMillis();
        Snackbar snackbar = Snackbar.make(rootView, "Habit is deleted", Snackbar.LENGTH_LONG)
            .setAction("UNDO", new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            L.d("Snackbar UNDO onClick()");
            Snackbar snackbarRestored = Snackbar.make(rootView, "Habit is restored!", Snackbar.LENGTH_SHORT);
            snackbarRestored.show();
            // The recreated habit keeps its title, colour and creation time but takes a fresh id
            // from PrimaryKeyFactory.
            Habit restoreHabit = new Habit(deleteHabitTitle, deleteHabitColor, deleteHabitCreatedAt);
            Realm realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            realm.copyToRealm(restoreHabit);
            realm.commitTransaction();

            // -1 means the loop found no habit in the list with the deleted id.
            if (finalDeletedHabitIndex == -1) {
              String errorMessage = "You're in some deep shit mister, why is finalDeletedHabitIndex -1";
              Etils.logAndToast(context, errorMessage);
            }
            // Reinserting at the recorded index keeps the list in the order it had before the
            // deletion.
            habits.add(finalDeletedHabitIndex, restoreHabit);
            habitsAdapter.notifyDataSetChanged();
            progressAdapter.notifyItemRangeChanged(0, progressAdapter.getItemCount());
            realm.close();
          }
        });
        snackbar.show();

        // The Realm deletion runs after the snackbar is shown; undo never cancels it but writes a
        // new habit instead.
        Habit.delete(deleteHabit);
        hideSpecificHabitSection(habitsRecyclerView, specificHabitSection);
        realm.close();
        FirebaseAnalytics.getInstance(context).logEvent(Analytics.HABIT_DELETE_BUTTON, null);
        Mixpanel.logEvent(Analytics.HABIT_DELETE_BUTTON);
      }
    });
  }

  public static void showSpecificHabitSection(Context context, RecyclerView habitsRecyclerView, Habit h,
                                              ViewGroup habitsSection, ViewGroup specificHabitSection) {
    Resources res = context.getResources();
    TextView specificHabitTitle =
        ButterKnife.findById(specificHabitSection, R.id.specific_habit_title);
    View specificHabitDeleteButton =
        ButterKnife.findById(specificHabitSection, R.id.specific_habit_delete_button);

    int specificHabitMarginLeft = res.getDimensionPixelSize(R.dimen.specific_habit_margin_left);

    // Starting one section width to the right places the panel off-screen before it slides to the
    // margin.
    specificHabitSection.setTranslationX(habitsSection.getWidth());
    specificHabitSection.animate()
        .translationX(specificHabitMarginLeft)
        .setDuration(SHOW_SPECIFIC_HABIT_DURATION)
        .setInterpolator(FAST_OUT_INTERPOLATOR);

    specificHabitTitle.setText(h.getTitle());
    specificHabitTitle.setTextColor(h.getColor());
    // The delete listener set up in init reads this tag to find the habit.
    specificHabitDeleteButton.setTag(h.getId());
  }

  public static void hideSpecificHabitSection(RecyclerView habitsRecyclerView, ViewGroup specificHabitSection) {
    // Sliding by the list's width moves the panel's left edge to the list's right edge.
    int translationX = habitsRecyclerView.getWidth();
    specificHabitSection.animate()
        .translationX(translationX)
        .setDuration(SHOW_SPECIFIC_HABIT_DURATION)
        .setInterpolator(FAST_OUT_INTERPOLATOR);
  }

}
