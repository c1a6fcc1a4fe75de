/*
 * Per-view animation contract: bind animation data as a string, start or cancel it, and switch the
 * start, update and end events on or off.
 */
package com.meituan.android.recce.views.anim;

public interface RecceAnim {

  void bindAnimData(String animData);

  void start(boolean animStart);

  boolean isSupportAnimEndEvent();

  boolean isSupportAnimStartEvent();

  boolean isSupportAnimUpdateEvent();

  void setSupportAnimEndEvent(boolean supportAnimEndEvent);

  void setSupportAnimStartEvent(boolean supportAnimStartEvent);

  void setSupportAnimUpdateEvent(boolean supportAnimUpdateEvent);
}
