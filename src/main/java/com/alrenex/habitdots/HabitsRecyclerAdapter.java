/*
 * Binds the user's habits to rows that each show a title and a color dot, where the dot marks
 * whether the habit is done today. On bind, the title size is chosen from the total habit count.
 * The title is tagged with its Habit so that one shared click listener can tell which habit was
 * tapped. Each row also fetches today's HabitDay through HabitDay.getOrCreateHabitDay. Tapping the
 * dot flips that record's completion inside a Realm transaction and redraws the dot. It then
 * refreshes every item of the progress adapter and logs the completion event to two analytics
 * loggers.
 */
package com.alrenex.habitdots;

import android.content.Context;
import android.content.res.Resources;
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
import com.alrenex.habitdots.models.Habit;
import com.alrenex.habitdots.models.HabitDay;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HabitsRecyclerAdapter extends RecyclerView.Adapter {
  private static final Lawg L = Lawg.newInstance(HabitsRecyclerAdapter.class.getSimpleName());

  private final List<Habit> mHabits;
  private final Context mContext;
  private final Resources mRes;
  /**
   * Another list's adapter that reads the same completion data; every dot toggle triggers a full
   * item refresh on it.
   */
  private RecyclerView.Adapter mProgressAdapter;
  /**
   * Shared by every title; it finds the tapped habit through the view's tag.
   */
  private final View.OnClickListener mHabitTitleOnClickListener;

  public class HabitViewHolder extends RecyclerView.ViewHolder {
    public final View rootView;
    public final ViewGroup colorDotContainer;
    public final View colorDot;
    public final TextView title;

    public HabitViewHolder(View v) {
      super(v);
      rootView = v;
      colorDotContainer = ButterKnife.findById(v, R.id.habit_color_dot_container);
      colorDot = ButterKnife.findById(v, R.id.habit_color_dot);
      title = ButterKnife.findById(v, R.id.habit_title);
    }
  }

  public HabitsRecyclerAdapter(Context context, ArrayList<Habit> habits, View.OnClickListener habitTitleOnClickListener, RecyclerView.Adapter progressAdapter) {
    mHabits = habits;
    mContext = context;
    mRes = mContext.getResources();
    mHabitTitleOnClickListener = habitTitleOnClickListener;
    mProgressAdapter = progressAdapter;
  }

  @Override
  public HabitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Inflate View
    LayoutInflater inflater = (LayoutInflater) parent.getContext()
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View habitView = inflater.inflate(R.layout.item_habit, parent, false);

    return new HabitViewHolder(habitView);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder genericHolder, int position) {
    final HabitViewHolder holder = (HabitViewHolder) genericHolder;

    final Habit habit = mHabits.get(position);
    final String title = habit.getTitle();
    final int color = habit.getColor();

    holder.title.setText(title);
    holder.title.setTextColor(color);

    int habitTextSize1 = mRes.getDimensionPixelSize(R.dimen.habit_text_size_1);
    int habitTextSize2 = mRes.getDimensionPixelSize(R.dimen.habit_text_size_2);
    int habitTextSize3 = mRes.getDimensionPixelSize(R.dimen.habit_text_size_3);
    // The text shrinks as the list grows: 1–4 habits use size 1, 5–7 use size 2, and 8 or more use
    // size 3. For example, 6 habits give habit_text_size_2.
    if (mHabits.size() < 5) {
      holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, habitTextSize1);
    } else if (mHabits.size() < 8) {
      holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, habitTextSize2);
    } else {
      holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, habitTextSize3);
    }

    holder.title.setOnClickListener(mHabitTitleOnClickListener);
    // The tag is set on every bind because recycled views would otherwise keep the previous row's
    // habit.
    holder.title.setTag(habit);

    final int habitId = habit.getId();
    Calendar cal = Calendar.getInstance();
    // The day key comes from the current calendar at bind time, so a row bound before midnight
    // still toggles the earlier day until it is bound again.
    int dayYear = HabitDay.getDayYear(cal);

    final HabitDay habitDay = HabitDay.getOrCreateHabitDay(habitId, dayYear);

    // The dot is set on every bind so that a recycled view does not show another habit's state.
    setColorDotState(habit, habitDay, holder.colorDot);

    holder.colorDotContainer.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // Toggle habit completion state
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Holds the state before the flip; for example, a done habit gives true here and is set to
        // false.
        boolean isCompleted = habitDay.getIsCompleted(); // this is just the previous state which hasn't toggled yet.
        habitDay.setIsCompleted(!isCompleted);
        // copyToRealmOrUpdate writes the flipped record and creates it if it is not stored yet.
        realm.copyToRealmOrUpdate(habitDay);

        // Set color dot to proper background drawable
        setColorDotState(habit, habitDay, holder.colorDot);

        L.d("Habit " + title + " set to completed: " + !isCompleted); // this shows our toggling. If the object was just completed, after the click it will print false

        realm.commitTransaction();
        // The instance opened for this click is closed here, after the commit.
        realm.close();

        // Refresh progress_recycler to display correct data
        mProgressAdapter.notifyItemRangeChanged(0, mProgressAdapter.getItemCount());

        // Log custom firebase analytics
        FirebaseAnalytics.getInstance(mContext).logEvent(Analytics.HABIT_COMPLETED_BUTTON, null);

        // Log Mixpanel analytic
        Mixpanel.logEvent(Analytics.HABIT_COMPLETED_BUTTON);
      }
    });
  }

  /**
   * Draws a completed habit as a filled dot with a 1dp outline in the habit color, and an open
   * habit as a hollow oval ring of the same outline.
   */
  private void setColorDotState(final Habit habit, final HabitDay habitDay, final View colorDot) {
    boolean isCompleted = habitDay.getIsCompleted();
    L.d("Habit " + habit.getTitle() + " was found to be completed: " + isCompleted);
    if (isCompleted) {
      // mutate gives this view its own copy of the layered drawable, so recoloring it does not
      // change dots of other habits that use the same resource.
      LayerDrawable dotLayers = (LayerDrawable) mContext.getResources().getDrawable(R.drawable.habit_circle_layers).mutate();
      GradientDrawable dotOutline = (GradientDrawable) dotLayers.findDrawableByLayerId(R.id.habit_circle_outline);
      GradientDrawable dotSolid = (GradientDrawable) dotLayers.findDrawableByLayerId(R.id.habit_circle_solid);
      dotOutline.setStroke(Etils.dpToPx(1), habit.getColor());
      dotSolid.setColor(habit.getColor());
      colorDot.setBackground(dotLayers);
    } else {
      // A new drawable is built on each call, so every open dot has its own instance.
      GradientDrawable dotBackground = new GradientDrawable();
      dotBackground.setShape(GradientDrawable.OVAL);
      dotBackground.setStroke(Etils.dpToPx(1), habit.getColor());
      colorDot.setBackground(dotBackground);
    }
  }

  @Override
  public int getItemCount() {
    return mHabits.size();
  }
}
