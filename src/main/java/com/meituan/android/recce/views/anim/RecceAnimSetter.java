/*
 * Implemented by views to expose the animation delegate whose event flags listeners check.
 */
package com.meituan.android.recce.views.anim;

public interface RecceAnimSetter {
  RecceAnim getAnimDelegate();
}
