/*
 * RecyclerView that coordinates touch handling with an enclosing ScrollContainer. On the first
 * touch it searches its ancestors for one and caches the result. On each down and move event it
 * then tells the container whether to intercept, so a downward drag that starts or arrives at the
 * list's top hands the gesture to the container. The layout manager must be a LinearLayoutManager,
 * since it is cast to one.
 */
package com.sankuai.waimai.machpro.component.list;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewParent;

import com.sankuai.waimai.machpro.view.MPNativeView;

public class InterceptRecyclerView extends RecyclerView implements MPNativeView {

  /**
   * 0 means not yet resolved, 1 means a ScrollContainer ancestor was found, and 2 means none was
   * found; it is resolved once and never rechecked.
   */
  public int scrollOwnership = 0;
  public boolean nestedScrollEnabled = true;
  public com.sankuai.waimai.machpro.component.scroll.ScrollContainer scrollContainer;

  public InterceptRecyclerView(@NonNull Context context) {
    super(context);
  }

  public final boolean findScrollContainer() {
    ViewParent parent = getParent();
    while (parent != null) {
      if (parent instanceof com.sankuai.waimai.machpro.component.scroll.ScrollContainer) {
        scrollContainer = (com.sankuai.waimai.machpro.component.scroll.ScrollContainer) parent;
        return true;
      }
      parent = parent.getParent();
    }
    return false;
  }

  public boolean atTop;
  public int lastTouchY;

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    if (scrollOwnership == 0) {
      boolean found = findScrollContainer();
      scrollOwnership = found ? 1 : 2;
    }

    if (scrollOwnership == 1 && scrollContainer != null) {
      if (!nestedScrollEnabled) {
        // With nested scrolling off, the container is asked to intercept on every event.
        scrollContainer.setInterceptTouch(true);
      } else {
        switch (ev.getActionMasked()) {
          case MotionEvent.ACTION_DOWN:
            atTop = false;
            scrollContainer.setInterceptTouch(true);
            lastTouchY = (int) ev.getY();
            // Example: a finger down at y=300 with item 0 fully visible sets atTop, so a later
            // move to y=320 releases interception.
            if (((LinearLayoutManager) getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 0) {
              atTop = true;
            }
            break;

          case MotionEvent.ACTION_MOVE:
            if (ev.getY() > lastTouchY && atTop) {
              scrollContainer.setInterceptTouch(false);
            } else if (((LinearLayoutManager) getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 0
                && ev.getY() > lastTouchY
                && !atTop) {
              // The list only reached the top during this drag, so the container takes over and
              // the list receives a cancel instead of this move.
              scrollContainer.setInterceptTouch(false);
              scrollContainer.forceIntercept = true;
              ev.setAction(MotionEvent.ACTION_CANCEL);
            }
            lastTouchY = (int) ev.getY();
            break;

          default:
            break;
        }
      }
    }

    return super.dispatchTouchEvent(ev);
  }

  @Override
  public void setNestedScrollingEnabled(boolean enabled) {
    super.setNestedScrollingEnabled(enabled);
    // Mirrors the flag so dispatchTouchEvent can read it.
    nestedScrollEnabled = enabled;
  }
}
