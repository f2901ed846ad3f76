/*
 * Supplies a fixed strip of 30 date cells, with position 0 being today and each further position
 * one day earlier. Each cell shows its day of month. The month abbreviation appears only on
 * today's cell and on the last day of any month, so month boundaries are labelled. No data source
 * is held; every value is computed from the current clock at bind time.
 */
package com.alrenex.habitdots.recyclerview;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alrenex.habitdots.Lawg;
import com.alrenex.habitdots.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.joda.time.LocalDate;

public class ProgressDateAdapter extends RecyclerView.Adapter {
  private static final Lawg L = Lawg.newInstance(ProgressDateAdapter.class.getSimpleName());

  private final Context mContext;
  private final Resources mRes;

  public ProgressDateAdapter(Context context) {
    mContext = context;
    mRes = context.getResources();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View progressDateView = inflater.inflate(R.layout.item_progress_date, parent, false);
    return new ProgressDateHolder(progressDateView);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    ProgressDateHolder holder = (ProgressDateHolder) viewHolder;
    // "MMM" gives the abbreviated month name in the default locale.
    SimpleDateFormat monthDateFormat = new SimpleDateFormat("MMM");
    Calendar calendar = Calendar.getInstance();
    // Position n is n days before now. For example, position 1 on the 1st of a month falls on the
    // last day of the previous month, which then also shows its month name.
    calendar.add(Calendar.DAY_OF_YEAR, -position);
    String monthName = monthDateFormat.format(calendar.getTime());
    holder.monthText.setText(monthName);

    // Today's cell always shows the month name. The name starts hidden, as a reused cell may still
    // show it.
    holder.monthText.setVisibility(View.INVISIBLE);
    if (position == 0) {
      int leftPadding = mRes.getDimensionPixelSize(R.dimen.habit_progress_padding_left);
      holder.monthText.setVisibility(View.VISIBLE);
    }

    int dayOfMonthNumber = calendar.get(Calendar.DATE);
    String dayNumber = String.valueOf(dayOfMonthNumber);
    holder.dayNumberText.setText(dayNumber);

    // Show the month name on the last day of each month
    LocalDate date = new LocalDate(calendar.getTimeInMillis());
    // Joda's maximum for dayOfMonth is the length of this date's month, for example 30 for April
    // or 29 for a leap-year February. The equality below therefore holds only on a month's final
    // day.
    int maximumDayOfMonth = date.dayOfMonth().getMaximumValue();
    if (dayOfMonthNumber == maximumDayOfMonth) {
      holder.monthText.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public int getItemCount() {
    // Fixed count: the strip covers today and the 29 days before it.
    return 30;
  }

  public class ProgressDateHolder extends RecyclerView.ViewHolder {
    public final ViewGroup rootView;
    public final TextView monthText;
    public final TextView dayNumberText;

    public ProgressDateHolder(View v) {
      super(v);
      rootView = (ViewGroup) v;
      monthText = ButterKnife.findById(v, R.id.progress_month_text);
      dayNumberText = ButterKnife.findById(v, R.id.progress_day_number_text);
    }
  }

}
