/*
 * Callbacks a same-layer client receives: creation with a string context, destruction, surface
 * creation and destruction, rectangle and attribute changes, visibility changes and touch events.
 * @Keep marks the interface to be retained when the app's code is shrunk.
 */
package com.meituan.mtwebkit.internal.hyper;

import android.graphics.Rect;
import android.support.annotation.Keep;
import android.view.MotionEvent;
import android.view.Surface;

@Keep
public interface SameLayerClient {
    void onTouchEvent(MotionEvent event);

    void onVisibilityChanged(boolean visible);

    void onAttributesChanged(String attribute);

    void onRectChanged(Rect rect);

    void onSurfaceCreated(Surface surface);

    void onSurfaceDestroy(Surface surface);

    void onCreate(String ctx);

    void onDestroy();
}
