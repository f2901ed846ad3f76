/*
 * Tests single parts outside HomeActivity: the drawing of CompletedDotsView at fixed progress
 * values, the callbacks of ListenableArrayList, and two AnalyticsHabitAdapter classes that must
 * render identical rows. The canvas tests read the circles Robolectric records instead of checking
 * pixels.
 */
package com.alrenex.habitdots;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alrenex.habitdots.completed_anim.CompletedDotsView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;

/**
 * LEGACY graphics keeps ShadowCanvas's record of drawn circles, which getDrawnCircle reads.
 */
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class PartsTest extends HabitDotsTestCase {

  private static ShadowCanvas draw(CompletedDotsView view, float progress) {
    // Progress is set directly, not animated, so each call draws exactly one frame.
    view.setCurrentProgress(progress);
    // A fresh 200×200 canvas each time keeps recorded circles from mixing between calls.
    Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
    view.draw(canvas);
    return shadowOf(canvas);
  }

  @Test
  public void completedDotsDrawTwoRingsThatGrowAndFade() {
    CompletedDotsView view = new CompletedDotsView(context());
    view.layout(0, 0, 200, 200);

    ShadowCanvas start = draw(view, 0f);
    // Fourteen circles in total. Indices 0 and 7 fall in different rings, so each ring has seven
    // dots.
    assertEquals(14, start.getCirclePaintHistoryCount());
    // At progress 0 every dot sits on the view centre (100) at radius 15.
    assertEquals(100, start.getDrawnCircle(0).centerX, 0.01);
    assertEquals(15, start.getDrawnCircle(0).radius, 0.01);

    // Outer ring at 60 px with full dots, inner ring at 56 px with dots of 4.5 px, fully opaque
    ShadowCanvas middle = draw(view, 0.5f);
    assertEquals(160, middle.getDrawnCircle(0).centerX, 0.01);
    assertEquals(15, middle.getDrawnCircle(0).radius, 0.01);
    assertEquals(4.5, middle.getDrawnCircle(7).radius, 0.01);
    assertEquals(255, middle.getDrawnCircle(0).paint.getAlpha());

    ShadowCanvas fading = draw(view, 0.8f);
    // At progress 0.8 the alpha has dropped to 127, about half.
    assertEquals(127, fading.getDrawnCircle(0).paint.getAlpha());
    ShadowCanvas end = draw(view, 1f);
    // At the end the outer dot has moved out to 70 px from the centre, with radius 0 and alpha 0.
    assertEquals(170, end.getDrawnCircle(0).centerX, 0.01);
    assertEquals(0, end.getDrawnCircle(0).radius, 0.01);
    assertEquals(0, end.getDrawnCircle(0).paint.getAlpha());
  }

  @Test
  public void listenableArrayListTellsOfAddsAndRemoves() {
    final List<String> events = new ArrayList<>();
    ListenableArrayList<String> list = new ListenableArrayList<>(new ListenableArrayList.ArrayListListener<String>() {
      @Override public void onItemAdded(String item) { events.add("add " + item); }
      @Override public void onItemAdded(int position, String item) { events.add("add " + position + " " + item); }
      @Override public void onItemRemoved(int position) { events.add("remove " + position); }
      @Override public void onItemRemoved(Object item) { events.add("remove " + item); }
    });
    list.add("a");
    list.add(0, "b");
    // remove(1) takes the index overload and remove("b") takes the Object overload, and each
    // reports through its matching callback.
    list.remove(1);
    list.remove("b");
    assertEquals(Arrays.asList("add a", "add 0 b", "remove 1", "remove b"), events);
    assertTrue(list.isEmpty());
  }

  private static List<String> rows(RecyclerView.Adapter adapter) {
    List<String> rows = new ArrayList<>();
    FrameLayout parent = new FrameLayout(context());
    for (int i = 0; i < adapter.getItemCount(); i++) {
      // Each item is bound into a fresh holder of view type 0 under a plain FrameLayout. This
      // avoids needing a RecyclerView layout pass.
      RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, 0);
      adapter.bindViewHolder(holder, i);
      rows.add(((TextView) holder.itemView.findViewById(R.id.analytics_habit_title)).getText() + " "
          + ((TextView) holder.itemView.findViewById(R.id.analytics_habit_user_text)).getText() + " "
          + Integer.toHexString(((ColorDrawable) holder.itemView.getBackground()).getColor()));
    }
    return rows;
  }

  @Test
  public void bothAnalyticsAdaptersShowTheSameRows() {
    List<AnalyticsHabitAdapter.AnalyticsHabit> habits = Arrays.asList(
        new AnalyticsHabitAdapter.AnalyticsHabit("user-abc", "walk", 0xFF112233, 1));
    List<com.alrenex.habitdots.recyclerview.AnalyticsHabitAdapter.AnalyticsHabit> same = Arrays.asList(
        new com.alrenex.habitdots.recyclerview.AnalyticsHabitAdapter.AnalyticsHabit("user-abc", "walk", 0xFF112233, 1));
    List<String> rows = rows(new AnalyticsHabitAdapter(context(), habits));
    // The key user-abc shows as "abc", and both adapters must give the same rows for the same
    // data.
    assertEquals(Arrays.asList("walk abc ff112233"), rows);
    assertEquals(rows, rows(new com.alrenex.habitdots.recyclerview.AnalyticsHabitAdapter(context(), same)));
  }
}
