// Stand-in for the React Native renderer's RootView interface (the view a React application renders into).
package com.facebook.react.uimanager;

import android.view.MotionEvent;

/** The root of a React view tree, told when a native view takes over a touch gesture. */
public interface RootView {
    void onChildStartedNativeGesture(MotionEvent androidEvent);
}
