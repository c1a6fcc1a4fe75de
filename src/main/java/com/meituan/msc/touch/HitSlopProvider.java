/*
 * Lets an implementer supply a hit slop Rect, or null.
 */
package com.meituan.msc.touch;

import android.graphics.Rect;
import android.support.annotation.Nullable;

public interface HitSlopProvider {
  @Nullable
  Rect getHitSlopRect();
}
