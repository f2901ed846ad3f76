/*
 * Runs the home screen off-device: Robolectric launches HomeActivity on a 360x640dp screen with
 * native graphics. A recursive walk of the decor view tree prints the text of each shown,
 * non-empty TextView. The same decor view is then drawn into a bitmap, saved as a PNG, and its
 * absolute path is printed.
 */
package com.alrenex.habitdots;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (see README): launches HomeActivity through the manifest's application, prints
 * the texts the screen shows and writes target/home-screen.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartHomeScreen {

  @Test
  public void start() throws Exception {
    // setup() takes the activity through create, start, resume and visible, so the decor view has
    // been laid out; without it, width and height would be 0 and createBitmap would reject them.
    HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
    View screen = activity.getWindow().getDecorView();
    printTexts(screen);
    Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
    screen.draw(new Canvas(bitmap));
    File png = new File("target/home-screen.png");
    try (FileOutputStream out = new FileOutputStream(png)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Screenshot: " + png.getAbsolutePath());
  }

  private static void printTexts(View view) {
    // isShown also checks every ancestor, so returning here skips the whole hidden subtree.
    if (!view.isShown()) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println(((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        printTexts(((ViewGroup) view).getChildAt(i));
      }
    }
  }
}
