/*
 * Reports touches on a canvas view as events. Each MotionEvent goes to a GestureDetector first,
 * and CanvasGestureListener reports downs, tap releases and long presses. Moves, cancels and
 * releases that the detector did not handle are reported here instead. Both paths build the
 * payload from the same CanvasComponent and id.
 */
package com.meituan.msi.api.component.canvas;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.msi.dispather.EventDispatcher2;

import org.json.JSONObject;

public class CanvasTouchListener implements View.OnTouchListener {
    /**
     * Package-private so CanvasGestureListener can read the component, id and dispatcher.
     */
    final CanvasComponent canvasComponent;
    final String id;
    final EventDispatcher2 dispatcher;
    public final GestureDetector gestureDetector;

    public CanvasTouchListener(CanvasComponent canvasComponent, String id, EventDispatcher2 dispatcher) {
        this.canvasComponent = canvasComponent;
        this.id = id;
        this.dispatcher = dispatcher;
        this.gestureDetector = new GestureDetector(new CanvasGestureListener(this));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (gestureDetector.onTouchEvent(event)) {
            // With mDisableScroll set, the event is consumed without reaching
            // canvasComponent.onTouchEvent.
            return canvasComponent.mDisableScroll || canvasComponent.onTouchEvent(event);
        }
        JSONObject o = canvasComponent.getEventJson(event, id);
        // ACTION_DOWN has no case here because the detector's onDown reports it and returns true.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                dispatcher.dispatchEvent("onTouchMove", o);
                break;
            case MotionEvent.ACTION_UP:
                dispatcher.dispatchEvent("onTouchEnd", o);
                break;
            case MotionEvent.ACTION_CANCEL:
                dispatcher.dispatchEvent("onTouchCancel", o);
                break;
        }
        // Unhandled events still reach the component, and its result decides whether the touch is
        // consumed.
        return canvasComponent.onTouchEvent(event);
    }
}
