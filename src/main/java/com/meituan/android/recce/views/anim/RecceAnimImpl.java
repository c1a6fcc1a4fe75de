/*
 * Default animation delegate that wraps one view and lazily creates a single RecceAnimator for it,
 * which every later call reuses. bindAnimData resets that animator and then configures it with the
 * new data. start either launches it with a fresh RecceAnimListener or cancels it. The three event
 * flags are plain fields, read back by the listener when the view exposes this delegate through
 * RecceAnimSetter.
 */
package com.meituan.android.recce.views.anim;

import android.view.View;

public class RecceAnimImpl implements RecceAnim {
  public View animationView;
  public boolean supportAnimEndEvent;
  public boolean supportAnimStartEvent;
  public boolean supportAnimUpdateEvent;

  public RecceAnimator recceAnimator;

  /**
   * The animator is created on first use, so a delegate that is never bound or started builds
   * none.
   */
  private RecceAnimator getRecceAnimator() {
    if (recceAnimator == null) {
      recceAnimator = new RecceAnimator(animationView);
    }
    return recceAnimator;
  }

  public RecceAnimImpl(View animationView) {
    this.animationView = animationView;
  }

  @Override
  public void bindAnimData(String animData) {
    RecceAnimator animator = getRecceAnimator();
    animator.reset();
    animator.config(animData);
  }

  @Override
  public void start(boolean animStart) {
    if (animStart) {
      // A new listener is made on each start, so the view's id and event dispatcher are read at
      // the moment the animation begins.
      getRecceAnimator().start(new RecceAnimListener(animationView));
    } else {
      getRecceAnimator().cancel();
    }
  }

  @Override
  public boolean isSupportAnimEndEvent() {
    return supportAnimEndEvent;
  }

  @Override
  public boolean isSupportAnimStartEvent() {
    return supportAnimStartEvent;
  }

  @Override
  public boolean isSupportAnimUpdateEvent() {
    return supportAnimUpdateEvent;
  }

  @Override
  public void setSupportAnimEndEvent(boolean supportAnimEndEvent) {
    this.supportAnimEndEvent = supportAnimEndEvent;
  }

  @Override
  public void setSupportAnimStartEvent(boolean supportAnimStartEvent) {
    this.supportAnimStartEvent = supportAnimStartEvent;
  }

  @Override
  public void setSupportAnimUpdateEvent(boolean supportAnimUpdateEvent) {
    this.supportAnimUpdateEvent = supportAnimUpdateEvent;
  }
}
