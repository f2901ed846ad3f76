/*
 * Shows one habit's completion history as a row of 30 dots, with position 0 for today and each
 * later position one day earlier. Each bind looks up that day's HabitDay in Realm. The dot is
 * tinted in the full habit color when that day is completed and in a faded color otherwise.
 * getPositionForHabitDay maps a stored HabitDay back to the position of its dot, so callers can
 * find which position shows a given day.
 */
package com.alrenex.habitdots.recyclerview;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.alrenex.eddie_utils.Etils;
import com.alrenex.habitdots.Lawg;
import com.alrenex.habitdots.R;
import com.alrenex.habitdots.models.Habit;
import com.alrenex.habitdots.models.HabitDay;

import io.realm.Realm;

import java.util.Calendar;

import org.joda.time.DateTime;
import org.joda.time.Days;

public class ProgressHabitAdapter extends RecyclerView.Adapter {
  private static final Lawg L = Lawg.newInstance(ProgressHabitAdapter.class.getSimpleName());

  private final Context mContext;
  private final Habit mHabit;
  private final Resources mRes;

  /**
   * Same count and today-first order as the 30 cells of ProgressDateAdapter.
   */
  public static final int NUM_DAYS_TO_SHOW = 30;
  public static final int TAG_HABIT_ID = 1;

  public ProgressHabitAdapter(Context context, Habit h) {
    mHabit = h;
    mContext = context;
    mRes = context.getResources();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View habitProgressView = inflater.inflate(R.layout.item_habit_progress_dot, parent, false);
    return new HabitProgressHolder(habitProgressView);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    HabitProgressHolder holder = (HabitProgressHolder) viewHolder;

    Calendar calendar = Calendar.getInstance();
    calendar.add(Calendar.DAY_OF_YEAR, -position);

    // A Realm instance is opened and closed on every bind, and the query result is read only
    // before the close.
    Realm realm = Realm.getDefaultInstance();

    int habitId = mHabit.getId();
    int dayYear = HabitDay.getDayYear(calendar);
    // findFirst returns null when no record exists for that habit and day; the color choice below
    // treats that like an uncompleted day.
    HabitDay habitDay = realm.where(HabitDay.class)
        .equalTo("habitId", habitId)
        .equalTo("dayYear", dayYear)
        .findFirst();

    // Completed days get the full habit color, others a faded version
    int dotColor;
    if (habitDay != null && habitDay.getIsCompleted()) {
      dotColor = mHabit.getColor();
    } else {
      // The faded color keeps the habit's hue at alpha 0.15.
      dotColor = Etils.setAlpha(mHabit.getColor(), .15f);
    }
    // The tint goes onto the background drawable the dot already has from its layout, rather than
    // onto a new drawable.
    Etils.applyColorFilter(holder.colorDot.getBackground(), dotColor);

    realm.close();
  }

  @Override
  public int getItemCount() {
    return NUM_DAYS_TO_SHOW;
  }

  /**
   * Returns the number of days from the habit day's midnight to today's midnight, in the default
   * time zone, the adapter position of that day: today is 0 and yesterday is 1.
   */
  public static int getPositionForHabitDay(HabitDay habitDay) {
    int[] dayYearArray = HabitDay.getDayYearPieces(habitDay.getDayYear());
    int year = dayYearArray[0];
    int dayOfYear = dayYearArray[1];
    DateTime todayDateTime = new DateTime(System.currentTimeMillis());
    DateTime habitDayDateTime = new DateTime(habitDay.getMillis());
    // Both instants are cut to midnight before counting, so time of day does not matter. A
    // HabitDay at 23:00 yesterday and a current time of 08:00 today give 1.
    int numDaysBetween = Days.daysBetween(habitDayDateTime.toDateMidnight(), todayDateTime.toDateMidnight()).getDays();
    return numDaysBetween;
  }

  public class HabitProgressHolder extends RecyclerView.ViewHolder {
    public final ViewGroup rootView;
    public final View colorDot;

    public HabitProgressHolder(View v) {
      super(v);
      rootView = (ViewGroup) v;
      colorDot = ButterKnife.findById(v, R.id.completed_color_dot);
    }
  }

}
