/*
 * Binds a list of AnalyticsHabit records to RecyclerView rows, one row per record in list order.
 * onCreateViewHolder inflates the row layout and caches its three views in an
 * AnalyticsHabitHolder. onBindViewHolder then fills those views from the record at that position.
 * The adapter keeps the caller's list reference rather than a copy, so the caller must notify the
 * adapter after changing that list.
 */
package com.alrenex.habitdots.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alrenex.habitdots.Lawg;
import com.alrenex.habitdots.R;

import java.util.List;

public class AnalyticsHabitAdapter extends RecyclerView.Adapter {
  private static final Lawg L = Lawg.newInstance(AnalyticsHabitAdapter.class.getSimpleName());

  private final List<AnalyticsHabit> mHabits;
  private final Context mContext;

  public AnalyticsHabitAdapter(Context c, List<AnalyticsHabit> habits) {
    mContext = c;
    mHabits = habits;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View habitView = inflater.inflate(R.layout.item_analytics_habit, parent, false);
    return new AnalyticsHabitHolder(habitView);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    AnalyticsHabitHolder holder = (AnalyticsHabitHolder) viewHolder;
    AnalyticsHabit h = mHabits.get(position);

    holder.title.setText(h.habitTitle);
    // Only the last three characters of userKey are shown, so userKey must be at least three
    // characters long; for example "abcdef" displays as "def".
    holder.userKey.setText(h.userKey.substring(h.userKey.length() - 3));
    // habitColor is a packed color int and fills the whole row's background, not only the text.
    holder.rootView.setBackgroundColor(h.habitColor);
  }

  @Override
  public int getItemCount() {
    return mHabits.size();
  }

  /**
   * Inner holder whose private view fields are read directly by onBindViewHolder in the enclosing
   * adapter.
   */
  public class AnalyticsHabitHolder extends RecyclerView.ViewHolder {
    private View rootView;
    private TextView title;
    private TextView userKey;

    public AnalyticsHabitHolder(View itemView) {
      super(itemView);
      this.rootView = ButterKnife.findById(itemView, R.id.root_view);
      this.title = ButterKnife.findById(itemView, R.id.analytics_habit_title);
      this.userKey = ButterKnife.findById(itemView, R.id.analytics_habit_user_text);
    }

  }

  /**
   * Plain value holder for one row; createdAtMillis is carried but not read by this adapter.
   */
  public static class AnalyticsHabit {

    public AnalyticsHabit(String userKey, String habitTitle, int habitColor, long createdAtMillis) {
      this.userKey = userKey;
      this.habitTitle = habitTitle;
      this.habitColor = habitColor;
      this.createdAtMillis = createdAtMillis;
    }

    public String userKey;
    public String habitTitle;
    public int habitColor;
    public long createdAtMillis;
  }

}
