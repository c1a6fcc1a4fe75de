/*
 * Lets a view report the tag that lies under a touch point.
 */
package com.meituan.android.recce.views.text;

public interface RecceCompoundView {

  int recceTagForTouch(float touchX, float touchY);

}
