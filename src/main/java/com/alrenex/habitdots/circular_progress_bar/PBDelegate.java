/*
 * Contract for a progress renderer that starts, stops, draws on a canvas, or stops progressively
 * with an end callback.
 */
package com.alrenex.habitdots.circular_progress_bar;

import android.graphics.Canvas;
import android.graphics.Paint;

interface PBDelegate {

    void start();
    void stop();
    void draw(Canvas c, Paint p);

    void progressiveStop(CircularProgressDrawable.OnEndListener listener);
}
