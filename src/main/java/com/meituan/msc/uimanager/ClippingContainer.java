package com.meituan.msc.uimanager;

import android.graphics.Rect;

/**
 * A interface is used to provide feasibility of clipping.
 */
public interface ClippingContainer {
  void updateClippingRect();

  /**
   * Fills the rectangle passed in by the caller instead of returning one.
   */
  void getClippingRect(Rect rect);

  boolean getRemoveClippedSubviews();
}
