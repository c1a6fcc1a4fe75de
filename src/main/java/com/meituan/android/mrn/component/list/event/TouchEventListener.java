/*
 * Callback that takes a MotionEvent plus any number of untyped extras.
 */
package com.meituan.android.mrn.component.list.event;

import android.view.MotionEvent;

public interface TouchEventListener {

    void handleTouch(MotionEvent event, Object... extra);
}
