/*
 * Turns animator callbacks for one view into view events sent through that view's event
 * dispatcher: start as code 201, update as 202 with the current animated value in a JSON payload,
 * and end as 203. An event is sent only when a dispatcher was found and the view's animation
 * delegate has that event's flag set; cancel and repeat send nothing. The same object serves as
 * the animator set's lifecycle listener and as each child animator's update listener.
 */
package com.meituan.android.recce.views.anim;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;

import com.meituan.android.recce.events.RecceAppEventDispatcher;
import com.meituan.android.recce.events.RecceEventBuilder;
import com.meituan.android.recce.utils.GsonUtils;
import com.meituan.android.recce.views.base.RecceUIManagerUtils;

public class RecceAnimListener implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {
  public static final String TAG = "RecceAnimListener";

  public RecceAppEventDispatcher mDispatcher;
  public RecceAnim mRecceAnim;
  public int mViewId;
  public GsonUtils.JsonBuilder jsonObjectBuilder;


  public RecceAnimListener(View animationView) {
    jsonObjectBuilder = new GsonUtils.JsonBuilder();
    mDispatcher = RecceUIManagerUtils.getRecceEventDispatcher(animationView);
    mViewId = animationView.getId();
    // A view that doesn't implement RecceAnimSetter leaves mRecceAnim null, which makes every
    // callback return without sending anything.
    if (animationView instanceof RecceAnimSetter) {
      mRecceAnim = ((RecceAnimSetter) animationView).getAnimDelegate();
    }
  }

  @Override
  public void onAnimationStart(Animator animation) {
    // Flags are read on each callback rather than cached, so toggling them on the delegate
    // mid-animation takes effect immediately.
    if (mRecceAnim == null) {
      return;
    }
    if (mDispatcher != null && mRecceAnim.isSupportAnimStartEvent()) {
      mDispatcher.dispatchViewEvent(RecceEventBuilder.buildEvent(mViewId, 201, "onAnimationStart"));
    }
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    if (mRecceAnim == null) {
      return;
    }
    if (mDispatcher != null && mRecceAnim.isSupportAnimEndEvent()) {
      mDispatcher.dispatchViewEvent(RecceEventBuilder.buildEvent(mViewId, 203, "onAnimationEnd"));
    }
  }

  @Override
  public void onAnimationCancel(Animator animation) {
  }

  @Override
  public void onAnimationRepeat(Animator animation) {

  }


  @Override
  public void onAnimationUpdate(ValueAnimator animation) {
    if (mRecceAnim == null) {
      return;
    }
    if (mDispatcher != null && mRecceAnim.isSupportAnimUpdateEvent()) {
      // The value is whatever the reporting child animator produced, so with several animated
      // properties the updates interleave values from different properties.
      jsonObjectBuilder.put("value", animation.getAnimatedValue());
      mDispatcher.dispatchViewEvent(RecceEventBuilder.buildEventWithParams(mViewId, 202,
          "onAnimationUpdate", jsonObjectBuilder.toJsonString()));
    }
  }
}
