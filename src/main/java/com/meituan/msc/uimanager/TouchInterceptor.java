package com.meituan.msc.uimanager;

/**
 * A interface is used to intercept touches.
 */
public interface TouchInterceptor extends TouchTargetFinder {
  /**
   * Takes the touch coordinates; the touched tag comes from the inherited reactTagForTouch.
   */
  boolean interceptsTouchEvent(float touchX, float touchY);
}
