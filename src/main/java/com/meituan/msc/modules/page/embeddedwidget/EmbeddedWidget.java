/*
 * Same-layer widget contract that combines SameLayerWidget and EmbeddedLayerCallback; it binds an
 * EmbeddedWidgetClient, then takes size, attribute JSON, rect, surface, touch, visibility and
 * destroy calls.
 */
package com.meituan.msc.modules.page.embeddedwidget;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.Surface;

import com.meituan.mtwebkit.internal.hyper.SameLayerWidget;

public interface EmbeddedWidget extends SameLayerWidget, EmbeddedLayerCallback {

    void bindClient(EmbeddedWidgetClient client);

    void resize(int width, int height);

    /**
     * Returns the same callback type this interface extends, so an implementation may return
     * itself or delegate.
     */
    EmbeddedLayerCallback getCallback();

    void onAttributesChanged(String json);

    void onDestroy();

    void onRectChanged(Rect rect);

    void onSurfaceCreated(Surface surface);

    void onSurfaceDestroy(Surface surface);

    void onTouchEvent(MotionEvent event);

    void onVisibilityChanged(boolean visible);
}
