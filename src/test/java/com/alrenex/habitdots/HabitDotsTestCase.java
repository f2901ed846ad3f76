package com.alrenex.habitdots;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.alrenex.habitdots.models.PrimaryKeyFactory;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as a user would and clears the process-wide state that Robolectric keeps
 * between tests (the key factory and the database tree).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HabitDotsTestCase {

  protected ActivityController<HomeActivity> mController;

  @After
  public void resetProcessState() throws Exception {
    Field maxValues = PrimaryKeyFactory.class.getDeclaredField("maxValues");
    maxValues.setAccessible(true);
    maxValues.set(PrimaryKeyFactory.getInstance(), null);
    FirebaseDatabase.getInstance().getReference("users").setValue(null);
  }

  protected static Context context() {
    return RuntimeEnvironment.getApplication();
  }

  protected HomeActivity start() {
    mController = Robolectric.buildActivity(HomeActivity.class).setup();
    idle(0);
    return mController.get();
  }

  /** Runs the main looper for the given time, so layouts, animations and delayed posts happen. */
  protected static void idle(long millis) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  protected static void tap(View view) {
    view.performClick();
    idle(1000);
  }

  protected static NewHabitFloatingFragment openForm(HomeActivity activity) {
    tap(activity.findViewById(R.id.add_new_habit_button_container));
    return (NewHabitFloatingFragment) activity.getSupportFragmentManager()
        .findFragmentByTag(HomeActivity.NEW_HABIT_FRAG_TAG);
  }

  /** Opens the form, types the name into the focused field and taps create. */
  protected static void createHabit(HomeActivity activity, String name) {
    createHabit(activity, openForm(activity), name);
  }

  protected static void createHabit(HomeActivity activity, NewHabitFloatingFragment form, String name) {
    EditText editText = (EditText) form.getView().findViewById(R.id.new_habit_edit_text);
    editText.requestFocus();
    shadowOf(activity).setCurrentFocus(editText);
    editText.setText(name);
    tap(form.getView().findViewById(R.id.new_habit_button));
  }

  /** The value at a path of the database tree, read once. */
  protected static DataSnapshot read(String path) {
    final DataSnapshot[] snapshot = new DataSnapshot[1];
    FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
      @Override
      public void onDataChange(DataSnapshot dataSnapshot) {
        snapshot[0] = dataSnapshot;
      }

      @Override
      public void onCancelled(DatabaseError databaseError) {
      }
    });
    idle(0);
    return snapshot[0];
  }
}
