/*
 * Caches the default display size and uses it to test whether a view lies wholly outside the
 * screen by more than a tolerance fraction of the screen's size.
 */
package com.meituan.android.mrn.utils;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

public class ScreenUtils {

  public static Point screenSize;
  
  public static void initScreenSize(Context context) {
    // The first call wins. Later calls keep the size measured then, even if the display changes.
    if (screenSize != null) {
      return;
    }
    screenSize = new Point();
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    Display display = wm.getDefaultDisplay();
    display.getSize(screenSize);
  }
  
  public static boolean isOffScreen(View view, float tolerance) {
    if (view == null) {
      return false;
    }
    initScreenSize(view.getContext());
    int[] screenLocation = new int[2];
    view.getLocationOnScreen(screenLocation);

    int left = screenLocation[0];
    int right = screenLocation[0] + view.getWidth();
    int top = screenLocation[1];
    int bottom = screenLocation[1] + view.getHeight();
    int screenWidth = screenSize.x;
    int screenHeight = screenSize.y;

    // The test uses the view's on-screen bounds with strict comparisons. With a width of 1080 and
    // tolerance 0.5, the view counts as off-screen only if its right edge is below -540 or its
    // left edge is beyond 1620. The same rule applies vertically with the height. A tolerance of 0
    // flags any view lying wholly past an edge.
    return right < -1.0f * screenWidth * tolerance ||
            top > screenHeight + 1.0f * screenHeight * tolerance ||
            left > screenWidth + 1.0f * screenWidth * tolerance ||
            bottom < -1.0f * screenHeight * tolerance;
  }


}
