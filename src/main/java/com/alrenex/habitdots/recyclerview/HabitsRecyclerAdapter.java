/*
 * Drives the main habit list: each row shows a habit's title, today's completion dot and its
 * current streak, and rows can be reordered by dragging. Binding a row writes the row's position
 * into the habit's stored index, and onItemMove rewrites indices after a drag, so the Realm index
 * tracks list order. Tapping the dot toggles today's HabitDay in Realm, redraws the dot and
 * reports the change to the ProgressUpdateNotifier. Title taps go to the caller's listener, which
 * finds the bound habit in the view's tag.
 */
package com.alrenex.habitdots.recyclerview;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alrenex.eddie_utils.Etils;
import com.alrenex.habitdots.Lawg;
import com.alrenex.habitdots.Mixpanel;
import com.alrenex.habitdots.OnStartDragListener;
import com.alrenex.habitdots.ProgressUpdateNotifier;
import com.alrenex.habitdots.R;
import com.alrenex.habitdots.Util;
import com.alrenex.habitdots.models.Habit;
import com.alrenex.habitdots.models.HabitDay;
import com.alrenex.habitdots.ui.FontCache;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class HabitsRecyclerAdapter extends RecyclerView.Adapter implements ItemTouchHelperAdapter {
  private static final Lawg L = Lawg.newInstance(HabitsRecyclerAdapter.class.getSimpleName());

  /**
   * Shared with the caller and reordered in place by onItemMove; its size also picks the row
   * sizing tier in onBindViewHolder.
   */
  private final List<Habit> mHabits;
  private final Context mContext;
  private final Resources mRes;
  private final View.OnClickListener mHabitTitleOnClickListener;
  private ProgressUpdateNotifier mProgressUpdateNotifier;
  private final OnStartDragListener mOnStartDragListener;

  public HabitsRecyclerAdapter(Context context, ArrayList<Habit> habits,
                               View.OnClickListener habitTitleOnClickListener,
                               ProgressUpdateNotifier progressUpdateNotifier,
                               OnStartDragListener onStartDragListener) {
    mHabits = habits;
    mContext = context;
    mRes = mContext.getResources();
    mHabitTitleOnClickListener = habitTitleOnClickListener;
    mProgressUpdateNotifier = progressUpdateNotifier;
    mOnStartDragListener = onStartDragListener;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View habitView = inflater.inflate(R.layout.item_habit, parent, false);
    return new HabitViewHolder(habitView);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
    final HabitViewHolder holder = (HabitViewHolder) viewHolder;
    final Habit habit = mHabits.get(position);

    // Every bind stores the position as the habit's index in its own short transaction, so even
    // rows that were never dragged get an index matching the list order.
    Realm realm = Realm.getDefaultInstance();
    realm.beginTransaction();
    habit.setIndex(position);
    realm.copyToRealmOrUpdate(habit);
    realm.commitTransaction();
    realm.close();

    final String title = habit.getTitle();
    final int color = habit.getColor();

    holder.title.setText(title);
    holder.title.setTextColor(color);

    // The font code comes from the "habitdots" preferences, with 9 used when none has been saved;
    // title and streak share the resulting typeface.
    SharedPreferences sharedPref = mContext.getSharedPreferences("habitdots", Context.MODE_PRIVATE);
    int fontCode = sharedPref.getInt("pref_selected_font", 9);
    Typeface selectedTypeface = FontCache.get(mContext, fontCode);
    holder.title.setTypeface(selectedTypeface);
    holder.streak.setTypeface(selectedTypeface);

    // There are four tiers for title size and row height, and three for streak size. All are read
    // as pixel sizes, which is why setTextSize below uses COMPLEX_UNIT_PX.
    int textSize1 = mRes.getDimensionPixelSize(R.dimen.habit_text_size_1);
    int textSize2 = mRes.getDimensionPixelSize(R.dimen.habit_text_size_2);
    int textSize3 = mRes.getDimensionPixelSize(R.dimen.habit_text_size_3);
    int textSize4 = mRes.getDimensionPixelSize(R.dimen.habit_text_size_4);

    int rowHeight1 = mRes.getDimensionPixelSize(R.dimen.habit_row_height_1);
    int rowHeight2 = mRes.getDimensionPixelSize(R.dimen.habit_row_height_2);
    int rowHeight3 = mRes.getDimensionPixelSize(R.dimen.habit_row_height_3);
    int rowHeight4 = mRes.getDimensionPixelSize(R.dimen.habit_row_height_4);

    int streakTextSize1 = mRes.getDimensionPixelSize(R.dimen.habit_streak_size_1);
    int streakTextSize2 = mRes.getDimensionPixelSize(R.dimen.habit_streak_size_2);
    int streakTextSize3 = mRes.getDimensionPixelSize(R.dimen.habit_streak_size_3);

    // Rows and text shrink as the number of habits grows
    if (mHabits.size() < 5) {
      // Tiers by habit count: 0 to 4 use tier 1, 5 to 7 tier 2, 8 to 11 tier 3, and 12 or more
      // tier 4; for example 6 habits give textSize2 and rowHeight2.
      holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize1);
      holder.itemView.getLayoutParams().height = rowHeight1;

      holder.streak.setTextSize(TypedValue.COMPLEX_UNIT_PX, streakTextSize1);
    } else if (mHabits.size() < 8) {
      holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2);
      holder.itemView.getLayoutParams().height = rowHeight2;

      holder.streak.setTextSize(TypedValue.COMPLEX_UNIT_PX, streakTextSize2);
    } else if (mHabits.size() < 12) {
      holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3);
      holder.itemView.getLayoutParams().height = rowHeight3;

      holder.streak.setTextSize(TypedValue.COMPLEX_UNIT_PX, streakTextSize3);
    } else {
      // With 12 or more habits no streak size is set here, so the streak keeps whatever size its
      // view already has.
      holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize4);
      holder.itemView.getLayoutParams().height = rowHeight4;
    }

    // The title click listener receives the habit through the view's tag
    holder.title.setOnClickListener(mHabitTitleOnClickListener);
    holder.title.setTag(habit);

    final int habitId = habit.getId();
    int dayYear = HabitDay.getDayYear(Calendar.getInstance());
    final String habitTitle = habit.getTitle();
    final int habitColor = habit.getColor();
    // Today's record for this habit, captured by the click listener below so that each tap toggles
    // this same object.
    final HabitDay habitDay = HabitDay.getOrCreateHabitDay(habitId, dayYear);

    // The container always gets a 1dp oval outline in the habit color; the inner dot is filled
    // only when today is completed.
    GradientDrawable colorOutlineDrawable = new GradientDrawable();
    colorOutlineDrawable.setShape(GradientDrawable.OVAL);
    colorOutlineDrawable.setStroke(Etils.dpToPx(1), habit.getColor());
    holder.colorDotContainer.setBackground(colorOutlineDrawable);
    setColorDotState(habit, habitDay, holder.colorDot);

    // The tag holds the position at bind time; the click refreshes the row at its current position,
    // which a drag may have changed.
    holder.colorDotContainer.setTag(position);
    holder.colorDotContainer.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        int pos = holder.getAdapterPosition();
        notifyItemChanged(pos);

        // Flips today's completion while the transaction is open; the object is then written back
        // with copyToRealmOrUpdate and the dot is redrawn at once.
        boolean isCompleted = habitDay.getIsCompleted();
        habitDay.setIsCompleted(!isCompleted);

        realm.copyToRealmOrUpdate(habitDay);
        setColorDotState(habit, habitDay, holder.colorDot);
        L.d("Habit " + habitTitle + " set to completed: " + !isCompleted);

        realm.commitTransaction();
        realm.close();

        // The notifier is called only after the commit, so it receives the habit and a HabitDay
        // whose new state is already saved.
        mProgressUpdateNotifier.progressUpdated(habit, habitDay);

        // Each tap logs the same "habit_completed_button" event to both analytics loggers, whether
        // the tap completes the day or clears it.
        FirebaseAnalytics.getInstance(mContext).logEvent("habit_completed_button", null);
        Mixpanel.logEvent("habit_completed_button");
      }
    });

    // A zero streak hides the streak view with GONE, so it takes no space. The text is still set
    // on every bind, so a reused holder does not keep an old number.
    final int numStreak = getNumStreak(habit);
    if (numStreak == 0) {
      holder.streak.setVisibility(View.GONE);
    } else {
      holder.streak.setVisibility(View.VISIBLE);
    }
    holder.streak.setText(String.valueOf(numStreak));
    holder.streak.setTextColor(habitColor);
  }

  /**
   * Counts consecutive completed days ending today, stepping one calendar day back per loop. It
   * stops at the first day that has no HabitDay record or whose record is not completed. So an
   * uncompleted today gives 0 even if yesterday was done. Example: today and yesterday completed
   * and the day before missing gives 2. Calendar.add on DAY_OF_YEAR rolls into the previous year,
   * so a streak across 1 January keeps counting.
   */
  private int getNumStreak(Habit habit) {
    int habitId = habit.getId();
    int numStreak = 0;
    boolean isStreak = true;
    Calendar calendarForStreak = Calendar.getInstance(); // Starts at the current date and works backwards from there
    // One Realm instance serves every query in the loop and is closed once, after counting ends.
    Realm realm = Realm.getDefaultInstance();
    while (isStreak) {
      int dayYear = HabitDay.getDayYear(calendarForStreak);

      HabitDay habitDay = realm.where(HabitDay.class)
              .equalTo("habitId", habitId)
              .equalTo("dayYear", dayYear)
              .findFirst();
      if (habitDay == null) break;

      boolean isCompleted = habitDay.getIsCompleted();
      if (!isCompleted) break;
      numStreak++;

      calendarForStreak.add(Calendar.DAY_OF_YEAR, -1);
    }
    realm.close();
    return numStreak;
  }

  /**
   * Fills colorDot with an outlined solid disc in the habit color when the HabitDay is completed;
   * otherwise it clears the dot's background.
   */
  private void setColorDotState(Habit habit, HabitDay habitDay, View colorDot) {
    L.d("Habit " + habit.getTitle() +
            " - completed: " + habitDay.getIsCompleted() +
            " - id: " + habit.getId()
    );
    if (habitDay.getIsCompleted()) {
      // mutate() gives this drawable its own state, so recoloring it does not change other
      // drawables loaded from the same resource, such as other rows' dots.
      LayerDrawable dotLayers = (LayerDrawable) mContext.getResources().getDrawable(R.drawable.habit_circle_layers).mutate();
      GradientDrawable dotOutline = (GradientDrawable) dotLayers.findDrawableByLayerId(R.id.habit_circle_outline);
      GradientDrawable dotSolid = (GradientDrawable) dotLayers.findDrawableByLayerId(R.id.habit_circle_solid);
      dotOutline.setStroke(Etils.dpToPx(1), habit.getColor());
      dotSolid.setColor(habit.getColor());
      colorDot.setBackground(dotLayers);
    } else {
      colorDot.setBackground(null);
    }
  }

  @Override
  public int getItemCount() {
    return mHabits.size();
  }

  /**
   * Moves the habit at fromPosition to toPosition by swapping neighbours one step at a time, which
   * keeps the relative order of all the others. Example: moving 1 to 3 swaps (1,2) then (2,3). The
   * moved habit lands at 3, and the habits formerly at 2 and 3 shift to 1 and 2.
   */
  @Override
  public void onItemMove(int fromPosition, int toPosition) {
    L.d(" fromPosition: " + fromPosition + " toPosition: " + toPosition + " mHabits.size(): " + mHabits.size());
    if (fromPosition < toPosition) {
      for (int i = fromPosition; i < toPosition; i++) {
        Collections.swap(mHabits, i, i + 1);
      }
    } else {
      for (int i = fromPosition; i > toPosition; i--) {
        Collections.swap(mHabits, i, i - 1);
      }
    }
    // A single move notification matches the net effect of the stepwise swaps, so RecyclerView
    // animates one item moving.
    notifyItemMoved(fromPosition, toPosition);

    // Persist the new ordering, writing only habits whose index changed
    Realm realm = Realm.getDefaultInstance();
    realm.beginTransaction();
    // Every habit gets setIndex with its new position, but only habits whose stored index differed
    // are copied to Realm. When indices matched positions before a move from 1 to 3, only
    // positions 1 to 3 are written.
    for (int index = 0; index < mHabits.size(); index++) {
      Habit habit = mHabits.get(index);
      int originalIndex = habit.getIndex();
      habit.setIndex(index);
      if (originalIndex != index) {
        realm.copyToRealmOrUpdate(habit);
      }
    }
    realm.commitTransaction();
    realm.close();
  }

  /**
   * Swipes leave the list and the stored data unchanged.
   */
  @Override
  public void onItemSwiped(int position) {
  }

  /**
   * Row holder that also reacts to drag selection, changing its padding and background in
   * onItemSelected and onItemClear.
   */
  public class HabitViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
    public final View rootView;
    public final ViewGroup colorDotContainer;
    public final View colorDot;
    public final TextView title;
    public final TextView streak;

    public HabitViewHolder(View v) {
      super(v);
      rootView = v;
      colorDotContainer = ButterKnife.findById(v, R.id.habit_color_dot_container);
      colorDot = ButterKnife.findById(v, R.id.habit_color_dot);
      title = ButterKnife.findById(v, R.id.habit_title);
      streak = ButterKnife.findById(v, R.id.habit_streak);
    }

    @Override
    public void onItemSelected() {
      // While dragged, the row gains 6dp top and bottom padding and a background made from the
      // theme attribute backgroundColorPrimary80, passed through setAlpha with 0.70f.
      rootView.setPadding(rootView.getPaddingLeft(), Etils.dpToPx(6), rootView.getPaddingRight(), Etils.dpToPx(6));
      int selectedBackgroundColor = Etils.setAlpha(Util.getAttributeColor(mContext, R.attr.backgroundColorPrimary80), 0.70f);
      rootView.setBackgroundColor(selectedBackgroundColor);
    }

    @Override
    public void onItemClear() {
      // Vertical padding is reset to zero rather than to its value before selection, and the
      // background returns to the theme's backgroundColorPrimary.
      rootView.setPadding(rootView.getPaddingLeft(), Etils.dpToPx(0), rootView.getPaddingRight(), Etils.dpToPx(0));
      rootView.setBackgroundColor(Util.getAttributeColor(mContext, R.attr.backgroundColorPrimary));
    }
  }

}
