/*
 * Turns gestures seen by the GestureDetector that CanvasTouchListener owns into canvas events. A
 * down becomes onTouchStart, a single tap's release becomes onTouchEnd and a long press becomes
 * onLongPress. Each handler builds its JSON payload through the listener's CanvasComponent with
 * the listener's id and sends it through the listener's dispatcher.
 */
package com.meituan.msi.api.component.canvas;

import android.view.GestureDetector;
import android.view.MotionEvent;

import org.json.JSONObject;

public class CanvasGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final CanvasTouchListener touchListener;

    public CanvasGestureListener(CanvasTouchListener canvasTouchListener) {
        this.touchListener = canvasTouchListener;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        JSONObject o = touchListener.canvasComponent.getEventJson(e, touchListener.id);
        touchListener.dispatcher.dispatchEvent("onTouchStart", o);
        // Returning true marks the down as handled, so CanvasTouchListener.onTouch skips its own
        // switch for it.
        return true;
    }


    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        JSONObject o = touchListener.canvasComponent.getEventJson(e, touchListener.id);
        touchListener.dispatcher.dispatchEvent("onTouchEnd", o);
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        JSONObject o = touchListener.canvasComponent.getEventJson(e, touchListener.id);
        touchListener.dispatcher.dispatchEvent("onLongPress", o);
    }
}
