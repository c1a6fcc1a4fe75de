// Stand-in for the React Native renderer's NativeGestureUtil (hands a touch gesture from JS to a native view).
package com.facebook.react.uimanager.events;

import android.view.MotionEvent;
import android.view.View;

import com.facebook.react.uimanager.RootView;
import com.facebook.react.uimanager.RootViewUtil;

/** Tells the React root that a native view started handling the gesture, so JS stops tracking it. */
public class NativeGestureUtil {

    public static void notifyNativeGestureStarted(View view, MotionEvent event) {
        RootView rootView = RootViewUtil.getRootView(view);
        if (rootView != null) {
            rootView.onChildStartedNativeGesture(event);
        }
    }
}
