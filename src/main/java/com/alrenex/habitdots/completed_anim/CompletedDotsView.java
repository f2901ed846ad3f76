/*
 * Draws two rings of seven coloured dots that fly outward, shrink, shift colour and fade as one
 * progress value runs from 0 to 1. An animator drives the DOTS_PROGRESS property; each set
 * recomputes ring radii, dot sizes, paint colours and alpha, then requests a redraw. Until
 * onSizeChanged runs the maxima are zero, so every dot has size zero.
 */
package com.alrenex.habitdots.completed_anim;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;

import com.alrenex.eddie_utils.Etils;
import com.alrenex.habitdots.Lawg;
import com.alrenex.habitdots.Util;

public class CompletedDotsView extends View {

  private static final Lawg L = Lawg.newInstance(CompletedDotsView.class.getSimpleName());

  /**
   * Four colours blended pairwise by updateDotsPaints; each dot takes one of the four paints by
   * index.
   */
  private static final int COLOR_1 = 0xFFFFC107;
  private static final int COLOR_2 = 0xFFFF9800;
  private static final int COLOR_3 = 0xFFFF5722;
  private static final int COLOR_4 = 0xFFF44336;

  private static final int DOTS_COUNT = 7;
  /**
   * Integer division gives 51 degrees, so the dots sit at 0, 51, ... 306 degrees and the gap from
   * the last back to the first is 54.
   */
  private static final int OUTER_DOTS_POSITION_ANGLE = 360 / DOTS_COUNT;

  private ArgbEvaluator argbEvaluator = new ArgbEvaluator();
  private final Paint[] circlePaints = new Paint[4];

  private float maxInnerDotsRadius;
  private float maxOuterDotsRadius;
  private int centerX;
  private int centerY;
  private int maxDotSize;

  private float currentProgress = 0;
  private float currentRadius1 = 0;
  private float currentDotSize1 = 0;
  private float currentDotSize2 = 0;
  private float currentRadius2 = 0;

  private Context mContext;

  // Animatable property for driving the dots animation with an ObjectAnimator
  public static final Property<CompletedDotsView, Float> DOTS_PROGRESS = new Property<CompletedDotsView, Float>(Float.class, "dotsProgress") {
    @Override
    public Float get(CompletedDotsView object) {
      return object.getCurrentProgress();
    }

    @Override
    public void set(CompletedDotsView object, Float value) {
      object.setCurrentProgress(value);
    }
  };

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    centerX = w / 2;
    centerY = h / 2;

    // Sizes are in pixels and come from the width only; for a 200 px wide view the outer radius is
    // 100 - 30 = 70 and the inner one 0.8 * 70 = 56.
    maxDotSize = 15;
    maxOuterDotsRadius = w / 2 - maxDotSize * 2;
    maxInnerDotsRadius = 0.8f * maxOuterDotsRadius;
  }

  public CompletedDotsView(Context context) {
    super(context);
    init(context);
  }

  public CompletedDotsView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public CompletedDotsView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private void init(Context context) {
    mContext = context;
    for (int i = 0; i < circlePaints.length; i++) {
      circlePaints[i] = new Paint();
      circlePaints[i].setStyle(Paint.Style.FILL);
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    drawOuterDotsFrame(canvas);
    drawInnerDotsFrame(canvas);
  }

  private void drawOuterDotsFrame(Canvas canvas) {
    for (int i = 0; i < DOTS_COUNT; i++) {
      // Angles are in degrees and converted to radians for Math.cos and Math.sin; dot i uses paint
      // i mod 4, so the colours repeat around the ring.
      int cX = (int) (centerX + currentRadius1 * Math.cos(i * OUTER_DOTS_POSITION_ANGLE * Math.PI / 180));
      int cY = (int) (centerY + currentRadius1 * Math.sin(i * OUTER_DOTS_POSITION_ANGLE * Math.PI / 180));
      canvas.drawCircle(cX, cY, currentDotSize1, circlePaints[i % circlePaints.length] );
    }
  }

  private void drawInnerDotsFrame(Canvas canvas) {
    for (int i = 0; i < DOTS_COUNT; i++) {
      // The inner ring is turned back 10 degrees and uses the next paint along, so its dots are
      // offset from the outer ones in both angle and colour.
      int cX = (int) (centerX + currentRadius2 * Math.cos((i * OUTER_DOTS_POSITION_ANGLE - 10) * Math.PI / 180));
      int cY = (int) (centerY + currentRadius2 * Math.sin((i * OUTER_DOTS_POSITION_ANGLE - 10) * Math.PI / 180));
      canvas.drawCircle(cX, cY, currentDotSize2, circlePaints[ (i + 1) % circlePaints.length] );
    }

  }

  public float getCurrentProgress() {
    return currentProgress;
  }

  public void setCurrentProgress(float currentProgress) {
    this.currentProgress = currentProgress;
    updateInnerDotsPosition();
    updateOuterDotsPosition();
    updateDotsPaints();
    updateDotsAlpha();
    postInvalidate();
  }

  /**
   * Inner ring: the radius reaches its maximum by progress 0.3 and then stays; dot size holds
   * until 0.2, shrinks to 30% by 0.5 and reaches 0 at 1.
   */
  private void updateInnerDotsPosition() {
    if (currentProgress < 0.3f) {
      currentRadius2 = Etils.mapValue(currentProgress, 0f, 0.3f, 0f, maxInnerDotsRadius);
    } else {
      currentRadius2 = maxInnerDotsRadius;
    }

    if (currentProgress < 0.2) {
      currentDotSize2 = maxDotSize;
    } else if (currentProgress < 0.5) {
      currentDotSize2 = Etils.mapValue(currentProgress, 0.2f, 0.5f, maxDotSize, maxDotSize * 0.3f);
    } else {
      currentDotSize2 = Etils.mapValue(currentProgress, 0.5f, 1f, maxDotSize * 0.3f, 0);
    }
  }

  private void updateOuterDotsPosition() {
    // Outer ring moves quickly to 80% of its radius by 0.3, then slowly to the full radius at 1;
    // its dots keep full size until 0.7 and shrink to 0 at 1.
    if (currentProgress < 0.3f) {
      currentRadius1 = Etils.mapValue(currentProgress, 0f, 0.3f, 0f, maxOuterDotsRadius * 0.8f);
    } else {
      currentRadius1 = Etils.mapValue(currentProgress, 0.3f, 1f, maxOuterDotsRadius * 0.8f, maxOuterDotsRadius);
    }

    if (currentProgress < 0.7) {
      currentDotSize1 = maxDotSize;
    } else {
      currentDotSize1 = Etils.mapValue(currentProgress, 0.7f, 1f, maxDotSize, 0);
    }
  }

  @SuppressWarnings("deprecation")
  private void updateDotsPaints() {
    // Each paint blends from its colour to the next over the first half and on to the one after
    // over the second, so paint 0 runs COLOR_1, COLOR_2, COLOR_3; both branches give the same
    // colour at 0.5, so nothing jumps.
    if (currentProgress < 0.5f) {
      float progress = Etils.mapValue(currentProgress, 0f, 0.5f, 0f, 1f);
      circlePaints[0].setColor((Integer) argbEvaluator.evaluate(progress, COLOR_1, COLOR_2));
      circlePaints[1].setColor((Integer) argbEvaluator.evaluate(progress, COLOR_2, COLOR_3));
      circlePaints[2].setColor((Integer) argbEvaluator.evaluate(progress, COLOR_3, COLOR_4));
      circlePaints[3].setColor((Integer) argbEvaluator.evaluate(progress, COLOR_4, COLOR_1));
    } else {
      float progress = Etils.mapValue(currentProgress, 0.5f, 1f, 0f, 1f);
      circlePaints[0].setColor((Integer) argbEvaluator.evaluate(progress, COLOR_2, COLOR_3));
      circlePaints[1].setColor((Integer) argbEvaluator.evaluate(progress, COLOR_3, COLOR_4));
      circlePaints[2].setColor((Integer) argbEvaluator.evaluate(progress, COLOR_4, COLOR_1));
      circlePaints[3].setColor((Integer) argbEvaluator.evaluate(progress, COLOR_1, COLOR_2));
    }
  }

  private void updateDotsAlpha() {
    // Paint.setColor also sets alpha, so this must run after updateDotsPaints; clamping to 0.6..1
    // keeps dots opaque (255) up to 0.6 and fades them to 0 at 1.
    int alpha = (int) Etils.mapValue((float) Util.clamp(currentProgress, 0.6f, 1.0), 0.6f, 1f, 255f, 0f);
    circlePaints[0].setAlpha(alpha);
    circlePaints[1].setAlpha(alpha);
    circlePaints[2].setAlpha(alpha);
    circlePaints[3].setAlpha(alpha);
  }
}
