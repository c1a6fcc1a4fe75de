/*
 * Contract for a widget drawn on an Android Surface. The host hands it a surface, reports size,
 * visibility and destruction changes, and forwards touch events; the widget also stores an opaque
 * SL widget object that can be read back.
 */
package com.meituan.msi.view;

import android.view.MotionEvent;
import android.view.Surface;

public interface SurfaceWidget {
    void onVisibilityChanged(boolean visible);

    void setSurface(Surface surface);

    void setSLWidget(Object slWidget);

    Object getSlWidget();

    void onSizeChanged(Surface surface, int width, int height);

    void onDestroySurface();

    boolean dispatchTouchEvent(MotionEvent event);
}
