/*
 * A restricted screen that lists every titled habit of every user stored under the "users" node of
 * the Firebase Realtime Database. onCreate first checks the user key passed in the intent. If it
 * does not match the god_user string, the activity closes before any data is read. Otherwise it
 * attaches an AnalyticsHabitAdapter to mHabits and runs one read of the whole users tree. During
 * that read it fills the shared list, sorted with the newest users first, and then refreshes the
 * adapter once.
 */
package com.alrenex.habitdots;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class GodAnalyticsActivity extends BaseActivity {
  private static final Lawg L = Lawg.newInstance(GodAnalyticsActivity.class.getSimpleName());

  /**
   * Intent extra that carries the caller's user key; it must equal the god_user string resource.
   */
  public static final String EXTRA_USER_KEY = "arg_user_key";

  @Bind(R.id.analytics_habits_recyclerview) RecyclerView mHabitsRecyclerView;
  private RecyclerView.Adapter mHabitsAdapter;
  /**
   * The adapter holds this same list, so items added here show up after the adapter is notified.
   */
  private ArrayList<AnalyticsHabitAdapter.AnalyticsHabit> mHabits = new ArrayList<>();

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    // The parent call applies the saved theme, so it has to run before setContentView inflates the
    // layout.
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_god_analytics);
    ButterKnife.bind(this);

    Intent i = getIntent();
    final String userKey = i.getStringExtra(EXTRA_USER_KEY);
    // TextUtils.equals treats a missing extra (null) as not equal, so an intent without the key
    // also closes the screen.
    if (!TextUtils.equals(userKey, getString(R.string.god_user))) {
      finish();
      return;
    }

    // Setup RecyclerView
    mHabitsAdapter = new AnalyticsHabitAdapter(this, mHabits);

    mHabitsRecyclerView.setLayoutManager(new LinearLayoutManager(this,
        LinearLayoutManager.VERTICAL,
        false));
    mHabitsRecyclerView.setAdapter(mHabitsAdapter);

    // A single-value listener reads the data once and then detaches, so later database changes do
    // not appear until the screen is opened again.
    FirebaseDatabase.getInstance().getReference("users").addListenerForSingleValueEvent(new ValueEventListener() {
      @Override
      public void onDataChange(DataSnapshot dataSnapshot) {
        Iterable<DataSnapshot> userSnapshots = dataSnapshot.getChildren();
        for (DataSnapshot userSnapshot : userSnapshots) {
          String userKey = userSnapshot.getKey();
          // Users without a createdAtMillis value are skipped, together with all of their habits.
          if (userSnapshot.child("createdAtMillis").getValue() == null) {
            continue;
          }
          // The database returns whole numbers as Long, which is why this cast to long works.
          long userCreatedAtMillis = (long) userSnapshot.child("createdAtMillis").getValue();
          Iterable<DataSnapshot> habitSnapshots = userSnapshot.child("habits").getChildren();
          for (DataSnapshot habitSnapshot : habitSnapshots) {
            String habitTitle = (String) habitSnapshot.child("title").getValue();
            // The color is unboxed before the title check, so every habit that is read needs a
            // numeric color, even one that is skipped afterwards.
            int habitColor = ((Long) habitSnapshot.child("color").getValue()).intValue();
            if (TextUtils.isEmpty(habitTitle)) {
              continue;
            }
            AnalyticsHabitAdapter.AnalyticsHabit habit = new AnalyticsHabitAdapter.AnalyticsHabit(userKey, habitTitle, habitColor, userCreatedAtMillis);
            // Each row is stamped with its owner's creation time, so all habits of one user share
            // the same sort key.
            mHabits.add(habit);

            // Newest users first
            Collections.sort(mHabits, new Comparator<AnalyticsHabitAdapter.AnalyticsHabit>() {
              @Override
              public int compare(AnalyticsHabitAdapter.AnalyticsHabit analyticsHabit1, AnalyticsHabitAdapter.AnalyticsHabit analyticsHabit2) {
                // The comparison works in whole seconds and subtracts first from second to put
                // newer users first: created at 5000 ms and 8000 ms give 8 - 5 = 3, so the 8000 ms
                // user sorts ahead. Collections.sort is stable, so habits of the same user keep
                // their read order.
                return (int) (
                            (analyticsHabit2.createdAtMillis / DateUtils.SECOND_IN_MILLIS) -  (analyticsHabit1.createdAtMillis / DateUtils.SECOND_IN_MILLIS));
              }});

          }
        }
        // One notification after the loop redraws the whole list once all users have been read.
        mHabitsAdapter.notifyDataSetChanged();
      }

      @Override
      public void onCancelled(DatabaseError databaseError) {
        L.e("Error while getting all habits from all users");
      }
    });
  }

}
