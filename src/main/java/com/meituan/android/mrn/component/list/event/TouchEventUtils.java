/*
 * Turns a list touch into React Native touch payloads. emitTouchEvent gets one map per pointer
 * from buildTouchArray, then picks the changed pointer indices by touch type. It passes both
 * arrays to receiveTouches under the JS name for that type. Each touch carries DIP coordinates,
 * the pointer id and, when both are valid, the section and item indices.
 */
package com.meituan.android.mrn.component.list.event;

import android.view.MotionEvent;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.facebook.react.uimanager.events.TouchEventType;
import com.facebook.react.uimanager.PixelUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TouchEventUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void emitTouchEvent(RCTEventEmitter rctEventEmitter, TouchEventType touchEventType, int targetViewTag,
                                      TouchEventData eventData) {
        if (PatchProxy.isSupport(new Object[]{rctEventEmitter, touchEventType, new Integer(targetViewTag),
                eventData}, null, changeQuickRedirect, 1154766)) {
            PatchProxy.accessDispatch(
                    new Object[]{rctEventEmitter, touchEventType, new Integer(targetViewTag), eventData}, null,
                    changeQuickRedirect, 1154766);
            return;
        }
        WritableArray touches = buildTouchArray(targetViewTag, eventData);
        MotionEvent androidEvent = eventData.getMotionEvent();
        WritableArray eventIndices = Arguments.createArray();
        // MOVE and CANCEL list every pointer; for example, three pointers give [0, 1, 2]. START
        // and END list only getActionIndex().
        if (touchEventType == TouchEventType.MOVE || touchEventType == TouchEventType.CANCEL) {
            for (int i = 0, l = androidEvent.getPointerCount(); i < l; i++) {
                eventIndices.pushInt(i);
            }
        } else if (touchEventType == TouchEventType.START || touchEventType == TouchEventType.END) {
            eventIndices.pushInt(androidEvent.getActionIndex());
        } else {
            // Any other type throws after the touch array has already been built.
            throw new RuntimeException("Unknown touch type: " + touchEventType);
        }

        rctEventEmitter.receiveTouches(TouchEventType.getJSEventName(touchEventType), touches, eventIndices);
    }

    public static WritableArray buildTouchArray(
            int targetViewTag,
            TouchEventData eventData) {
        if (PatchProxy.isSupport(new Object[]{new Integer(targetViewTag), eventData}, null, changeQuickRedirect,
                3880936)) {
            return (WritableArray) PatchProxy.accessDispatch(new Object[]{new Integer(targetViewTag), eventData}, null,
                    changeQuickRedirect, 3880936);
        }
        WritableArray touches = Arguments.createArray();
        MotionEvent ev = eventData.getMotionEvent();

        // For example, an initial x of 40 and a primary-pointer x of 100 give offsetX 60. A
        // pointer at x 130 then gets locationX 70 px before DIP conversion.
        float offsetX = ev.getX() - eventData.getInitialX();
        float offsetY = ev.getY() - eventData.getInitialY();
        for (int i = 0, l = ev.getPointerCount(); i < l; i++) {
            WritableMap touch = Arguments.createMap();
            // Pixel coordinates are passed through PixelUtil.toDIPFromPixel before being written to the map.
            touch.putDouble("pageX", PixelUtil.toDIPFromPixel(ev.getX(i)));
            touch.putDouble("pageY", PixelUtil.toDIPFromPixel(ev.getY(i)));
            float locationX = ev.getX(i) - offsetX;
            float locationY = ev.getY(i) - offsetY;
            touch.putDouble("locationX", PixelUtil.toDIPFromPixel(locationX));
            touch.putDouble("locationY", PixelUtil.toDIPFromPixel(locationY));
            touch.putInt("target", targetViewTag);
            // All pointers share one timestamp taken from eventData.
            touch.putDouble("timestamp", eventData.getTimestamp());
            // Uses the pointer id, which stays with a finger across events, rather than the loop
            // index i.
            touch.putDouble("identifier", ev.getPointerId(i));
            // Both indices must be non-negative; if either is negative, both keys are left out.
            if (eventData.getSectionIndex() >= 0 && eventData.getItemIndex() >= 0) {
                touch.putInt("sectionIndex", eventData.getSectionIndex());
                touch.putInt("itemIndex", eventData.getItemIndex());
            }
            touches.pushMap(touch);
        }
        return touches;
    }
}
