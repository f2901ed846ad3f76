/*
 * Robolectric tests that drive HomeActivity the way a user would. Each test first seeds Realm, the
 * shared preferences or the Firebase tree, then starts the activity, taps views and advances the
 * main looper. It then checks views, Realm rows, database nodes, log lines, toasts and started
 * intents. Seeding has to happen before start() so the activity loads the data when it is created.
 * The helpers read the rows of the habit list and of the progress grid, and the base class resets
 * the key factory and the users tree after each test.
 */
package com.alrenex.habitdots;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alrenex.eddie_utils.Etils;
import com.alrenex.habitdots.models.FirebaseHabits;
import com.alrenex.habitdots.models.FirebaseUser;
import com.alrenex.habitdots.models.Habit;
import com.alrenex.habitdots.models.HabitDay;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class HomeActivityTest extends HabitDotsTestCase {

  /**
   * The habit colour palette from resources. Tests compare colours against indices into this
   * array.
   */
  private static int[] colors() {
    return context().getResources().getIntArray(R.array.habit_color_options);
  }

  /** Stores habits straight into Realm, as an earlier run of the app would have. */
  private static void storeHabits(String... titles) {
    Realm realm = Realm.getDefaultInstance();
    // Habit i gets colors()[i % length]. So "run" and "read" get colours 0 and 1, which the dot
    // and grid tests rely on.
    for (int i = 0; i < titles.length; i++) {
      realm.copyToRealm(new Habit(titles[i], colors()[i % colors().length]));
    }
  }

  private static RecyclerView list(HomeActivity activity) {
    return (RecyclerView) activity.findViewById(R.id.habits_recyclerview);
  }

  /**
   * Reads only the child views that are laid out, in screen order. It shows what the list
   * displays, not the full adapter contents.
   */
  private static List<String> titles(HomeActivity activity) {
    List<String> titles = new ArrayList<>();
    for (int i = 0; i < list(activity).getChildCount(); i++) {
      titles.add(((TextView) list(activity).getChildAt(i).findViewById(R.id.habit_title)).getText().toString());
    }
    return titles;
  }

  /**
   * Position is an index among attached children, not an adapter position. The two match only
   * while the list is unscrolled, which holds wherever this is used.
   */
  private static View row(HomeActivity activity, int position, int id) {
    return list(activity).getChildAt(position).findViewById(id);
  }

  /** The colour of a habit's dot in a column of the progress grid. */
  private static PorterDuffColorFilter progressDot(HomeActivity activity, int column, int habit) {
    // findViewHolderForAdapterPosition returns null for columns that are not laid out, so this
    // only works for visible columns. The tests compare the result with a filter built by
    // filter().
    RecyclerView grid = (RecyclerView) activity.findViewById(R.id.horizontal_progress_recyclerview);
    ProgressRecyclerAdapter.ProgressDayHolder holder =
        (ProgressRecyclerAdapter.ProgressDayHolder) grid.findViewHolderForAdapterPosition(column);
    return (PorterDuffColorFilter) holder.habitColorDotContainers[habit].getBackground().getColorFilter();
  }

  /**
   * Builds a filter the same way the app tints dots (SRC_IN), so assertEquals can compare it with
   * the filter read from a dot.
   */
  private static PorterDuffColorFilter filter(int color) {
    return new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
  }

  private static String lastLog(String tag) {
    List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
    // Returns an empty string when nothing was logged under the tag, so a contains() check fails
    // instead of throwing.
    return logs.isEmpty() ? "" : logs.get(logs.size() - 1).msg;
  }

  /** Draws the screen for a while, which lets the drawer slide. */
  private static void settleDrawer(HomeActivity activity) {
    View screen = activity.getWindow().getDecorView();
    // The bitmap is only a drawing target sized to the window. The pixels are never read.
    Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
    // 40 passes of 50 ms give 2 seconds of looper time. Each draw lets the drawer's scroller
    // advance until the slide ends.
    for (int i = 0; i < 40; i++) {
      screen.draw(new Canvas(bitmap));
      idle(50);
    }
  }

  private static DrawerLayout openDrawer(HomeActivity activity) {
    // Taps the menu button, then lets the slide finish, so callers can check isDrawerOpen right
    // away.
    tap(activity.findViewById(R.id.menu_button_container));
    settleDrawer(activity);
    return (DrawerLayout) activity.findViewById(R.id.drawer_layout);
  }

  @Test
  public void startShowsEmptyStateInDayMode() {
    HomeActivity activity = start();
    // With nothing in Realm, only the empty-state container shows, together with its new-habit
    // button.
    assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_state_container).getVisibility());
    assertTrue(activity.findViewById(R.id.empty_state_new_habit_button).isShown());
    assertEquals(View.GONE, activity.findViewById(R.id.non_empty_state_container).getVisibility());
    // 0xCC000000 is black at 204/255, about 80% alpha. This is how the day theme is recognised;
    // the night theme gives 0xCCFFFFFF instead.
    assertEquals(0xCC000000, Util.getAttributeColor(activity, R.attr.foregroundColorPrimaryTransp80));
  }

  @Test
  public void startWithHabitsShowsListAndProgressGrid() {
    // Stored before start(), so the activity finds both habits when it first loads.
    storeHabits("run", "read");
    HomeActivity activity = start();
    assertEquals(View.GONE, activity.findViewById(R.id.empty_state_container).getVisibility());
    // Rows keep the order in which the habits were stored.
    assertEquals(Arrays.asList("run", "read"), titles(activity));
    assertTrue(activity.findViewById(R.id.horizontal_progress_recyclerview).isShown());
  }

  @Test
  public void createHabitWithPickedColourSavesItEverywhere() {
    HomeActivity activity = start();
    tap(activity.findViewById(R.id.empty_state_new_habit_button));
    NewHabitFloatingFragment form = (NewHabitFloatingFragment) activity.getSupportFragmentManager()
        .findFragmentByTag(HomeActivity.NEW_HABIT_FRAG_TAG);
    View view = form.getView();
    EditText editText = (EditText) view.findViewById(R.id.new_habit_edit_text);
    // The form's hint is one of the sample_habits strings, picked at random, so the test checks
    // only that it belongs to the array.
    assertTrue(Arrays.asList(context().getResources().getStringArray(R.array.sample_habits))
        .contains(editText.getHint().toString()));

    tap(view.findViewById(R.id.new_habit_color_dot));
    View options = view.findViewById(R.id.new_habit_color_options_scrollview_container);
    assertEquals(View.VISIBLE, options.getVisibility());
    ViewGroup dots = (ViewGroup) view.findViewById(R.id.new_habit_color_options_container);
    for (int i = 0; i < colors().length; i++) {
      // Each option dot's GradientDrawable fill equals the palette entry at the same index.
      assertEquals(colors()[i], solidColor(dots.getChildAt(i).getBackground()));
    }
    tap(dots.getChildAt(3));
    // Picking a colour hides the options as INVISIBLE, not GONE, so the form keeps its layout
    // space.
    assertEquals(View.INVISIBLE, options.getVisibility());
    // The name is typed as "Run" but stored as "run", because the field lowercases its input.
    createHabit(activity, form, "Run");

    Habit habit = Realm.getDefaultInstance().where(Habit.class).findFirst();
    assertEquals("run", habit.getTitle());
    assertEquals(colors()[3], habit.getColor());
    DataSnapshot habits = read("users/" + FirebaseUser.getUserKey(activity) + "/habits");
    assertEquals(1, habits.getChildrenCount());
    DataSnapshot stored = habits.getChildren().iterator().next();
    assertEquals("run", stored.child("title").getValue());
    // Firebase returns whole numbers as Long, so the int colour is widened before comparing.
    assertEquals((long) colors()[3], stored.child("color").getValue());
    // The saved node's own key field repeats its push key.
    assertEquals(stored.getKey(), stored.child("key").getValue());

    // A successful create removes the form fragment and the new row appears in the list.
    assertNull(activity.getSupportFragmentManager().findFragmentByTag(HomeActivity.NEW_HABIT_FRAG_TAG));
    assertEquals(Arrays.asList("run"), titles(activity));
  }

  @Test
  public void formTypesLowercaseAndSavesNothingWithoutAName() {
    HomeActivity activity = start();
    NewHabitFloatingFragment form = openForm(activity);
    EditText editText = (EditText) form.getView().findViewById(R.id.new_habit_edit_text);
    // Typed text is lowercased as it is entered, and the cursor stays at the end of the changed
    // text.
    editText.setText("Drink WATER");
    assertEquals("drink water", editText.getText().toString());
    assertEquals(editText.length(), editText.getSelectionEnd());
    // The keyboard's Done while no view has focus
    editText.onEditorAction(EditorInfo.IME_ACTION_DONE);

    // Tapping create with an empty name saves nothing and leaves the form open.
    createHabit(activity, form, "");
    assertEquals(0, Realm.getDefaultInstance().where(Habit.class).count());
    assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(HomeActivity.NEW_HABIT_FRAG_TAG));
  }

  @Test
  public void defaultColourCyclesWithTheHabitCount() {
    storeHabits("a", "b");
    HomeActivity activity = start();
    EditText editText = (EditText) openForm(activity).getView().findViewById(R.id.new_habit_edit_text);
    // The default colour is colors()[habit count % length]: two habits give index 2.
    assertEquals(colors()[2], editText.getCurrentTextColor());
    activity.onBackPressed();
    // Gives the form's removal time to finish before the form is opened again.
    idle(500);

    // The four habits are added without restarting the activity. Index 6 % length then shows that
    // the count is read again each time the form opens.
    storeHabits("c", "d", "e", "f");
    editText = (EditText) openForm(activity).getView().findViewById(R.id.new_habit_edit_text);
    assertEquals(colors()[6 % colors().length], editText.getCurrentTextColor());
  }

  private static int solidColor(Drawable drawable) {
    // Assumes a GradientDrawable background and reads its default fill colour.
    return ((GradientDrawable) drawable).getColor().getDefaultColor();
  }

  @Test
  public void tappingTheDotTogglesTodayAndTheGrid() {
    storeHabits("run", "read");
    HomeActivity activity = start();
    int color = colors()[0];
    // Today's HabitDay row is found by the day-of-year value that HabitDay derives from the
    // calendar.
    int today = HabitDay.getDayYear(Calendar.getInstance());

    tap(row(activity, 0, R.id.habit_color_dot_container));
    HabitDay day = Realm.getDefaultInstance().where(HabitDay.class).equalTo("dayYear", today).findFirst();
    assertTrue(day.getIsCompleted());
    // A completed dot switches to a LayerDrawable background, and column 0 of the grid (today)
    // shows the habit at full colour.
    assertTrue(row(activity, 0, R.id.habit_color_dot).getBackground() instanceof LayerDrawable);
    assertEquals(filter(color), progressDot(activity, 0, 0));
    // Each filled dot keeps its own habit's colour
    tap(row(activity, 1, R.id.habit_color_dot_container));
    LayerDrawable dot = (LayerDrawable) row(activity, 0, R.id.habit_color_dot).getBackground();
    // The first row's solid layer must still be colour 0 after the second row turns its own dot
    // on.
    assertEquals(color, solidColor(dot.findDrawableByLayerId(R.id.habit_circle_solid)));

    tap(row(activity, 0, R.id.habit_color_dot_container));
    // The same managed HabitDay object now reads false, so the toggle updates the existing row
    // rather than replacing it.
    assertFalse(day.getIsCompleted());
    assertFalse(row(activity, 0, R.id.habit_color_dot).getBackground() instanceof LayerDrawable);
    // Undone days fade to 15% alpha, which is round(0.15 × 255) = 38, both in the grid and in the
    // row.
    assertEquals(filter(Etils.setAlpha(color, 0.15f)), progressDot(activity, 0, 0));
  }

  @Test
  public void titleSizeFollowsTheHabitCount() {
    storeHabits("a", "b", "c", "d", "e");
    HomeActivity activity = start();
    float size = ((TextView) row(activity, 0, R.id.habit_title)).getTextSize();
    // Pins the text size dimension that a count of five habits selects.
    assertEquals(context().getResources().getDimensionPixelSize(R.dimen.habit_text_size_2), size, 0.01);
  }

  @Test
  public void progressGridShowsTwentyDaysWithMonthsAndFadedDots() {
    storeHabits("run", "read");
    Calendar yesterday = Calendar.getInstance();
    yesterday.add(Calendar.DAY_OF_YEAR, -1);
    HabitDay.getOrCreateHabitDay(2, HabitDay.getDayYear(yesterday));
    Realm realm = Realm.getDefaultInstance();
    // Marks the only HabitDay as completed, the one created for yesterday.
    realm.where(HabitDay.class).findFirst().setIsCompleted(true);
    HomeActivity activity = start();

    RecyclerView grid = (RecyclerView) activity.findViewById(R.id.horizontal_progress_recyclerview);
    // The grid always has 20 columns. Column 0 is today and column n is n days earlier.
    assertEquals(20, grid.getAdapter().getItemCount());
    // Yesterday's completion shows as the second habit's dot in column 1 at full colour. Its
    // column-0 dot and the first habit's column-1 dot stay faded.
    assertEquals(filter(colors()[1]), progressDot(activity, 1, 1));
    assertEquals(filter(Etils.setAlpha(colors()[1], 0.15f)), progressDot(activity, 0, 1));
    assertEquals(filter(Etils.setAlpha(colors()[0], 0.15f)), progressDot(activity, 1, 0));

    // Scrolls to the end and back in small steps, as a finger does: reused columns show their own day.
    int padding = grid.getChildAt(1).getPaddingLeft();
    // Steps 0 to 59 scroll 60 × 10 = 600 px right, and steps 60 to 120 scroll 61 × 10 px back past
    // the start. Every step checks each attached column, so a recycled holder that kept an earlier
    // day's text, month visibility or padding fails.
    for (int step = 0; step <= 120; step++) {
      for (int i = 0; i < grid.getChildCount(); i++) {
        View child = grid.getChildAt(i);
        int column = grid.getChildAdapterPosition(child);
        ProgressRecyclerAdapter.ProgressDayHolder holder =
            (ProgressRecyclerAdapter.ProgressDayHolder) grid.getChildViewHolder(child);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, -column);
        assertEquals(String.valueOf(day.get(Calendar.DAY_OF_MONTH)), holder.dayNumberText.getText().toString());
        // The month label shows only on column 0 and on the first day of a month. On other columns
        // it stays INVISIBLE but still holds the right month text.
        boolean showsMonth = column == 0 || day.get(Calendar.DAY_OF_MONTH) == 1;
        assertEquals(showsMonth ? View.VISIBLE : View.INVISIBLE, holder.monthText.getVisibility());
        assertEquals(new SimpleDateFormat("MMM").format(day.getTime()), holder.monthText.getText().toString());
        // Only column 0 gets extra left padding, so a reused holder must drop it when it moves to
        // another column.
        assertEquals(column == 0, holder.rootView.getPaddingLeft() > padding);
      }
      grid.scrollBy(step < 60 ? 10 : -10, 0);
      // About one frame of looper time, so the layout catches up with each scroll step.
      idle(16);
    }
  }

  @Test
  public void titleTapSlidesThePanelInAndBackOut() {
    storeHabits("run");
    HomeActivity activity = start();
    View panel = activity.findViewById(R.id.specific_habit_section);
    tap(row(activity, 0, R.id.habit_title));
    TextView title = (TextView) activity.findViewById(R.id.specific_habit_title);
    assertEquals("run", title.getText().toString());
    assertEquals(colors()[0], title.getCurrentTextColor());
    int margin = context().getResources().getDimensionPixelSize(R.dimen.specific_habit_margin_left);
    // The panel slides in to rest at the specific_habit_margin_left offset and shows the habit's
    // title in its colour.
    assertEquals(margin, panel.getTranslationX(), 0.01);

    tap(activity.findViewById(R.id.specific_habit_back_button));
    // Going back slides the panel out to a translation equal to the list width, which puts it off
    // screen to the right.
    assertEquals(list(activity).getWidth(), panel.getTranslationX(), 0.01);
  }

  @Test
  public void deleteThenUndoRestoresTheHabitInPlace() {
    storeHabits("run", "read", "swim");
    HomeActivity activity = start();
    tap(row(activity, 1, R.id.habit_title));
    View delete = activity.findViewById(R.id.specific_habit_delete_button);
    tap(delete);
    assertEquals(2, Realm.getDefaultInstance().where(Habit.class).count());
    // Deleting it again finds nothing and changes nothing
    Habit.delete((int) delete.getTag());
    assertEquals(2, Realm.getDefaultInstance().where(Habit.class).count());
    assertEquals(Arrays.asList("run", "swim"), titles(activity));

    tap(activity.findViewById(android.support.design.R.id.snackbar_action));
    assertEquals(3, Realm.getDefaultInstance().where(Habit.class).count());
    // Undo puts the habit back at its old position 1, not at the end.
    assertEquals(Arrays.asList("run", "read", "swim"), titles(activity));
  }

  @Test
  public void drawerOpensWithARandomQuoteThatATapRedraws() {
    HomeActivity activity = start();
    DrawerLayout drawer = openDrawer(activity);
    assertTrue(drawer.isDrawerOpen(activity.findViewById(R.id.navigation_view)));

    List<String> quotes = new ArrayList<>();
    for (String quote : context().getResources().getStringArray(R.array.sidebar_quotes)) {
      quotes.add(quote);
    }
    TextView quoteView = (TextView) activity.findViewById(R.id.sidebar_quote);
    Set<String> seen = new HashSet<>();
    // Clicks redraw the quote at once, with no idle in between. Thirty clicks must stay within
    // sidebar_quotes and show more than one distinct quote.
    for (int i = 0; i < 30; i++) {
      assertTrue(quotes.contains(quoteView.getText().toString()));
      seen.add(quoteView.getText().toString());
      quoteView.performClick();
    }
    assertTrue(seen.size() > 1);
  }

  @Test
  public void inviteOpensSmsChooserAndCopiesTheMessage() {
    HomeActivity activity = start();
    openDrawer(activity);
    tap(activity.findViewById(R.id.share_app_link));

    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    // The chooser wraps an SMS intent, and the message text travels in the sms_body extra.
    Intent sms = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    String message = sms.getStringExtra("sms_body");
    assertTrue(message.startsWith("Make your own productive routine"));
    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
    // The same message is copied to the clipboard, and a toast confirms the copy.
    assertEquals(message, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    assertEquals(activity.getString(R.string.invite_message_copied_toast), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void feedbackClosesTheDrawerThenOpensFeedback() {
    HomeActivity activity = start();
    DrawerLayout drawer = openDrawer(activity);
    // Drops earlier log lines so that only this click's Instabug entry is counted.
    ShadowLog.clear();
    activity.findViewById(R.id.share_feedback_button).performClick();
    idle(300);
    // Nothing is logged at 300 ms and one entry appears by 500 ms. The feedback call is delayed by
    // that much, so the drawer can close first.
    assertTrue(ShadowLog.getLogsForTag("Instabug").isEmpty());
    idle(200);
    assertEquals(1, ShadowLog.getLogsForTag("Instabug").size());
    settleDrawer(activity);
    assertFalse(drawer.isDrawerOpen(activity.findViewById(R.id.navigation_view)));
  }

  @Test
  public void userCountRanksThisInstallByCreationTime() {
    FirebaseUser early1 = new FirebaseUser("zz-early1");
    early1.setCreatedAtMillis(1);
    FirebaseUser early2 = new FirebaseUser("zz-early2");
    early2.setCreatedAtMillis(2);
    // Two users created at 1 and 2 ms sort before this install's user, which is written when the
    // activity starts.
    FirebaseDatabase.getInstance().getReference("users").child("zz-early1").setValue(early1);
    FirebaseDatabase.getInstance().getReference("users").child("zz-early2").setValue(early2);

    HomeActivity activity = start();
    String key = FirebaseUser.getUserKey(activity);
    assertNotNull(read("users/" + key).getValue(FirebaseUser.class));
    // "User 3 / 3" means this install ranks third of three users by creation time.
    assertEquals("User 3 / 3", ((TextView) activity.findViewById(R.id.user_count)).getText().toString());

    // A closed screen no longer follows the count
    mController.pause().stop().destroy();
    // A listener still attached would count this fourth user and change the total.
    FirebaseDatabase.getInstance().getReference("users").child("zz-late").setValue(new FirebaseUser("zz-late"));
    idle(0);
    assertEquals("User 3 / 3", ((TextView) activity.findViewById(R.id.user_count)).getText().toString());
  }

  @Test
  public void themeCirclesStoreTheThemeAndRecreate() {
    HomeActivity activity = start();
    openDrawer(activity);
    tap(activity.findViewById(R.id.theme_night_mode_circle));
    // The chosen theme is stored as a style resource under "theme" in the "habitdots" preferences,
    // and the activity is then recreated.
    assertEquals(R.style.NightMode, context().getSharedPreferences("habitdots", 0).getInt("theme", 0));
    // After the recreate the controller holds the new instance, so the old reference is stale.
    HomeActivity recreated = mController.get();
    assertNotSame(activity, recreated);
    assertEquals(0xCCFFFFFF, Util.getAttributeColor(recreated, R.attr.foregroundColorPrimaryTransp80));

    openDrawer(recreated);
    tap(recreated.findViewById(R.id.theme_day_mode_circle));
    // The day circle brings the foreground colour back to 80% black on the next recreated
    // instance.
    assertEquals(0xCC000000, Util.getAttributeColor(mController.get(), R.attr.foregroundColorPrimaryTransp80));
  }

  private static void storeUser(String key, long createdAtMillis, String habitTitle, int color) {
    // Writes a user with a creation time and one habit under users/<key>/habits/h1, in the shape
    // FirebaseHabits is stored in.
    FirebaseUser user = new FirebaseUser(key);
    user.setCreatedAtMillis(createdAtMillis);
    FirebaseDatabase.getInstance().getReference("users").child(key).setValue(user);
    FirebaseDatabase.getInstance().getReference("users").child(key).child("habits").child("h1")
        .setValue(new FirebaseHabits(key, "h1", habitTitle, color));
  }

  @Test
  public void logoOpensAnalyticsOfEveryHabitForTheGodUser() {
    String god = context().getString(R.string.god_user);
    // commit() writes the key synchronously, so the activity reads this user key as soon as it
    // starts.
    context().getSharedPreferences("habitdots", 0).edit().putString("userKey", god).commit();
    storeUser("old-user-abc", 1000, "walk", 0xFF112233);
    storeUser("new-user-xyz", 2000, "swim", 0xFF445566);
    HomeActivity activity = start();

    tap(activity.findViewById(R.id.app_logo));
    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(GodAnalyticsActivity.class.getName(), intent.getComponent().getClassName());
    GodAnalyticsActivity analytics = Robolectric.buildActivity(GodAnalyticsActivity.class, intent).setup().get();
    idle(1000);

    RecyclerView rows = (RecyclerView) analytics.findViewById(R.id.analytics_habits_recyclerview);
    // The two habits are listed newest user first: "swim" (created at 2000) comes before "walk"
    // (created at 1000).
    assertEquals(2, rows.getChildCount());
    View first = rows.getChildAt(0);
    assertEquals("swim", ((TextView) first.findViewById(R.id.analytics_habit_title)).getText().toString());
    // For the key new-user-xyz, the user text shows only "xyz", and the row background is the
    // habit colour.
    assertEquals("xyz", ((TextView) first.findViewById(R.id.analytics_habit_user_text)).getText().toString());
    assertEquals(0xFF445566, ((android.graphics.drawable.ColorDrawable) first.getBackground()).getColor());
    assertEquals("walk", ((TextView) rows.getChildAt(1).findViewById(R.id.analytics_habit_title)).getText().toString());
  }

  @Test
  public void analyticsStayClosedToOtherUsers() {
    HomeActivity activity = start();
    tap(activity.findViewById(R.id.app_logo));
    // For an ordinary user the logo tap starts nothing.
    assertNull(shadowOf(activity).getNextStartedActivity());

    Intent intent = new Intent(activity, GodAnalyticsActivity.class)
        .putExtra(GodAnalyticsActivity.EXTRA_USER_KEY, FirebaseUser.getUserKey(activity));
    // Launching the analytics screen directly with a non-god key finishes it right away.
    assertTrue(Robolectric.buildActivity(GodAnalyticsActivity.class, intent).setup().get().isFinishing());
  }

  @Test
  public void backClosesFormThenDrawerThenWarnsBeforeLeaving() {
    HomeActivity activity = start();
    openForm(activity);
    // The first back press closes the open form.
    activity.onBackPressed();
    idle(500);
    assertNull(activity.getSupportFragmentManager().findFragmentByTag(HomeActivity.NEW_HABIT_FRAG_TAG));

    DrawerLayout drawer = openDrawer(activity);
    // With the form gone, back closes the drawer and the activity stays open.
    activity.onBackPressed();
    settleDrawer(activity);
    assertFalse(drawer.isDrawerOpen(activity.findViewById(R.id.navigation_view)));
    assertFalse(activity.isFinishing());

    activity.onBackPressed();
    // The next back press only warns with a toast.
    assertEquals("Press back button again to exit", ShadowToast.getTextOfLatestToast());
    assertFalse(activity.isFinishing());
    // Once 5.1 s have passed the warning no longer counts, so this press warns again and only a
    // quick second press finishes.
    idle(5100);
    activity.onBackPressed();
    assertFalse(activity.isFinishing());
    activity.onBackPressed();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void actionsLogTheirEventsToBothServices() {
    storeHabits("run");
    HomeActivity activity = start();
    tap(row(activity, 0, R.id.habit_color_dot_container));
    // lastLog checks only the newest entry per tag, so each action's event must be the latest line
    // logged to both FirebaseAnalytics and MixpanelAPI.
    assertTrue(lastLog("FirebaseAnalytics").contains(Analytics.HABIT_COMPLETED_BUTTON));
    assertTrue(lastLog("MixpanelAPI").contains(Analytics.HABIT_COMPLETED_BUTTON));

    tap(activity.findViewById(R.id.add_new_habit_button_container));
    assertTrue(lastLog("FirebaseAnalytics").contains(Analytics.ADD_HABIT_BUTTON));
    assertTrue(lastLog("MixpanelAPI").contains(Analytics.ADD_HABIT_BUTTON));
  }
}
