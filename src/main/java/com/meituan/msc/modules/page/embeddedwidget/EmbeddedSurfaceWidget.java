/*
 * Widget drawn onto an Android Surface: it gets the surface, size changes, surface destruction,
 * visibility and touch events, and inherits widget event delivery from EmbeddedWidgetListener.
 */
package com.meituan.msc.modules.page.embeddedwidget;

import android.view.MotionEvent;
import android.view.Surface;

public interface EmbeddedSurfaceWidget extends EmbeddedWidgetListener {
    void onSizeChanged(Surface surface, int width, int height);

    void setSurface(Surface surface);

    void onDestroySurface();

    void onVisibilityChanged(boolean visible);

    boolean dispatchTouchEvent(MotionEvent ev);
}
