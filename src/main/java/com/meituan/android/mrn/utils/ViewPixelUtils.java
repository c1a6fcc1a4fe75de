/*
 * Turns a view's rendered pixels into brightness values and checks how many are dark. It captures
 * the drawing cache as a bitmap and copies it into packed ARGB ints. Each pixel is then converted
 * to a 0–255 gray value. hasDarkPixels counts how many fall below a fraction of full white. A null
 * view or an empty bitmap yields an empty array, so no pixels are ever counted.
 */
package com.meituan.android.mrn.utils;

import android.graphics.Bitmap;
import android.view.View;

public class ViewPixelUtils {
  
  public static Bitmap captureBitmap(View view) {
    if (view == null) {
      return null;
    }
    view.setDrawingCacheEnabled(true);
    view.buildDrawingCache();
    return view.getDrawingCache();
  }
  
  public static int[] getGrayscalePixels(View view) {
    int[] pixels = getPixels(view);
    if (pixels == null || pixels.length <= 0) {
      return new int[0];
    }
    int[] grayPixels = new int[pixels.length];
    for (int i = 0; i < pixels.length; i++) {
      int pixel = pixels[i];
      // Alpha is discarded, so a fully transparent black pixel counts as dark.
      int red = (pixel >> 16) & 0xFF;
      int green = (pixel >> 8) & 0xFF;
      int blue = pixel & 0xFF;
      // Uses the standard BT.601 luma weights. Pure red (255,0,0) gives 76 and pure white gives
      // 255.
      grayPixels[i] = (int) (red * 0.299 + green * 0.587 + blue * 0.114);
    }
    return grayPixels;
  }
  
  public static int[] getPixels(View view) {
    Bitmap bitmap = captureBitmap(view);
    if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
      return new int[0];
    }

    // The row stride passed equals the width, so pixels are laid out row by row with no padding.
    int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
    bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
    return pixels;
  }
  
  public static boolean hasDarkPixels(View view, float darkThreshold, int amountThreshold) {
    int[] pixels = getGrayscalePixels(view);
    // -1 means every pixel must be dark. On an empty array this becomes 0, but the loop never
    // runs, so the result is false.
    if (amountThreshold == -1) {
      amountThreshold = pixels.length;
    }
    int darkPointsCount = 0;
    for (int pixel : pixels) {
      // A darkThreshold of 0.2 counts gray values below 51 as dark.
      if (pixel < 255.0f * darkThreshold) {
        darkPointsCount++;
        // Returns as soon as the count is reached, without scanning the remaining pixels.
        if (darkPointsCount >= amountThreshold) {
          return true;
        }
      }
    }
    return false;
  }
  
}
