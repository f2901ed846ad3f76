/*
 * Supplies a fixed 20 day columns, with position 0 as today and each later position one day
 * further back. Each column holds one dot per habit in the constructor's list. onCreateViewHolder
 * builds a day view and appends one dot per habit. onBindViewHolder sets the date labels and
 * padding, then looks up or creates each habit's HabitDay record for that date in Realm. It tints
 * the dot in full color when the day is completed and at 15% alpha otherwise.
 */
package com.alrenex.habitdots;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alrenex.eddie_utils.Etils;
import com.alrenex.habitdots.models.Habit;
import com.alrenex.habitdots.models.HabitDay;
import com.alrenex.habitdots.models.PrimaryKeyFactory;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ProgressRecyclerAdapter extends RecyclerView.Adapter {
  private static final Lawg L = Lawg.newInstance(ProgressRecyclerAdapter.class.getSimpleName());

  /**
   * Position 19 is the oldest column, nineteen days before today.
   */
  private static final int NUM_DAYS_TO_SHOW = 20;

  /**
   * The list is kept by reference, so later changes show up on the next bind.
   */
  private final List<Habit> mHabits;
  private final Context mContext;

  private final Resources mRes;


  public class ProgressDayHolder extends RecyclerView.ViewHolder {

    public final ViewGroup rootView;
    public final TextView monthText;
    public final TextView dayNumberText;
    /**
     * Indexed in the same order as mHabits, which onBindViewHolder relies on.
     */
    public View[] habitColorDotContainers;

    public ProgressDayHolder(View v, View[] habitColorDots) {
      super(v);

      rootView = (ViewGroup)v;
      this.habitColorDotContainers = habitColorDots;
      // The dots are appended after the views the layout already contains.
      for (View habitColorDot : habitColorDots) {
        rootView.addView(habitColorDot);
      }

      monthText = ButterKnife.findById(v, R.id.progress_month_text);
      dayNumberText = ButterKnife.findById(v, R.id.progress_day_number_text);

    }

  }

  public ProgressRecyclerAdapter(Context context, ArrayList<Habit> habits) {
    mHabits = habits;
    mContext = context;
    mRes = mContext.getResources();
  }



  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater layoutInflater = (LayoutInflater) parent.getContext()
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View v = layoutInflater
        .inflate(R.layout.item_progress_day_view, parent, false);

    // The dot count is fixed when the holder is built; getItemViewType keeps holders from being
    // reused across different counts.
    View[] habitColorDots = new View[mHabits.size()];
    for (int i = 0; i < mHabits.size(); i++) {
      View progressHabitDot = layoutInflater.inflate(R.layout.progress_habit_dot, parent, false);
      ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) progressHabitDot.getLayoutParams();
      layoutParams.bottomMargin = mRes.getDimensionPixelSize(R.dimen.progress_dot_bottom_margin);

      habitColorDots[i] = progressHabitDot;
    }

    return new ProgressDayHolder(v, habitColorDots);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    ProgressDayHolder progressDayHolder = (ProgressDayHolder) holder;

    Calendar c = Calendar.getInstance();
    // Calendar handles month rollover: on March 1 of a non-leap year, position 2 gives February
    // 27.
    c.add(Calendar.DAY_OF_YEAR, -position);

    // Labels and padding are set inside this loop, so with zero habits nothing in the holder is
    // updated.
    for (int i = 0; i < mHabits.size(); i++) {
      Habit habit = mHabits.get(i);

      // The three-letter month name follows the default locale.
      SimpleDateFormat sdf = new SimpleDateFormat("MMM");
      String monthText = sdf.format(c.getTime());
      progressDayHolder.monthText.setText(monthText);

      // The first column always shows its month and gets extra padding. Other columns show the
      // month only on the 1st and keep the layout's padding, as a reused holder may not.
      progressDayHolder.monthText.setVisibility(View.INVISIBLE);
      if (position == 0) {
        int progressRowPaddingLeft = mRes.getDimensionPixelSize(R.dimen.habit_progress_padding_left);

        progressDayHolder.monthText.setVisibility(View.VISIBLE);
        progressDayHolder.rootView.setPadding(progressRowPaddingLeft,
            progressDayHolder.rootView.getPaddingTop(),
            mRes.getDimensionPixelSize(R.dimen.expanded_progress_column_padding_right),
            progressDayHolder.rootView.getPaddingBottom());
      } else {
        int columnPadding = mRes.getDimensionPixelSize(R.dimen.progress_column_padding);
        progressDayHolder.rootView.setPadding(columnPadding, progressDayHolder.rootView.getPaddingTop(),
            columnPadding, progressDayHolder.rootView.getPaddingBottom());
      }

      // A day number of 1 also shows the month, so month boundaries are marked across the columns.
      int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
      String dayOfMonthText = String.valueOf(dayOfMonth);
      progressDayHolder.dayNumberText.setText(dayOfMonthText);
      if (dayOfMonth == 1) {
        progressDayHolder.monthText.setVisibility(View.VISIBLE);
      }

      Realm realm = Realm.getDefaultInstance();

      int habitId = habit.getId();
      // The habit id and this value together identify the record for that habit on that date.
      int dayYear = HabitDay.getDayYear(c);

      HabitDay habitDay = realm.where(HabitDay.class)
          .equalTo(HabitDay.HABIT_ID, habitId)
          .equalTo(HabitDay.DAY_YEAR, dayYear)
          .findFirst();

      if (habitDay == null) {
        // No habit day exists for that day, create one
        realm.beginTransaction();
        // Binding writes to the database. Every shown habit and day that lacks a record gets one,
        // with a key taken from PrimaryKeyFactory.
        habitDay = realm.createObject(HabitDay.class, PrimaryKeyFactory.getInstance().nextKey(HabitDay.class));
        habitDay.setHabitId(habitId);
        habitDay.setDayYear(dayYear);

        realm.commitTransaction();
      }

      int color;
      // Completed days use the full habit color; other days use the same color at 15% alpha.
      if (habitDay.getIsCompleted()) {
        color = habit.getColor();
      } else {
        color = Etils.setAlpha(habit.getColor(), 0.15f);
      }
      // The color has already been read into a local, so the Realm instance can be closed before
      // the tint is applied.
      realm.close();
      Etils.applyColorFilter(progressDayHolder.habitColorDotContainers[i].findViewById(R.id.progress_habit_dot).getBackground(), color);
    }

  }

  /**
   * Holders hold one dot per habit, so a new habit count needs new holders.
   */
  @Override
  public int getItemViewType(int position) {
    return mHabits.size();
  }

  @Override
  public int getItemCount() {
    // Always 20 columns, whatever the stored data.
    return NUM_DAYS_TO_SHOW;
  }

}
