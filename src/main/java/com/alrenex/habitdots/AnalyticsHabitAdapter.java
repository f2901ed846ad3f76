/*
 * Shows the habits collected for the analytics screen as rows, each with the habit title, the last
 * three characters of the owning user key, and a background in the habit color. The adapter keeps
 * the caller's list by reference and does not copy it. The owner fills that list and then calls
 * notifyDataSetChanged to make the rows appear.
 */
package com.alrenex.habitdots;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.util.List;

public class AnalyticsHabitAdapter extends RecyclerView.Adapter {
  private static final Lawg L = Lawg.newInstance(AnalyticsHabitAdapter.class.getSimpleName());

  private final Context mContext;
  private final List<AnalyticsHabit> mHabits;

  public AnalyticsHabitAdapter(Context c, List<AnalyticsHabit> dataset) {
    mContext = c;
    mHabits = dataset;
  }

  /**
   * A plain row record; createdAtMillis is the creation time of the owning user, not of the habit,
   * and the analytics screen sorts rows by it.
   */
  public static class AnalyticsHabit {
     public String userKey;
     public String habitTitle;
     public int habitColor;
     public long createdAtMillis;

    public AnalyticsHabit(String userKey, String habitTitle, int habitColor, long createdAtMillis) {
      this.userKey = userKey;
      this.habitTitle = habitTitle;
      this.habitColor = habitColor;
      this.createdAtMillis = createdAtMillis;
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = (LayoutInflater) parent.getContext()
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    // Inflate layout
    View habitView = inflater.inflate(R.layout.item_analytics_habit, parent, false);
    // The holder looks up its three views once here, so binding only sets their values.
    return new AnalyticsHabitHolder(habitView);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder genericHolder, int position) {
    AnalyticsHabitHolder holder = (AnalyticsHabitHolder) genericHolder;
    AnalyticsHabit h = mHabits.get(position);

    holder.title.setText(h.habitTitle);
    // The key must have at least three characters: for example, "user42xyz" shows "xyz", while a
    // two-character key makes substring throw StringIndexOutOfBoundsException.
    holder.userKey.setText(h.userKey.substring(h.userKey.length() - 3));
    // habitColor is used as a full ARGB int, the same value that is stored as the habit color.
    holder.rootView.setBackgroundColor(h.habitColor);
  }

  @Override
  public int getItemCount() {
    return mHabits.size();
  }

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

}
