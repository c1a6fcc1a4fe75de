package com.meituan.android.mrn.component.list.event;

import android.view.MotionEvent;

/**
 * The meaning and count of args is set by each caller; args may be empty.
 */
public interface MotionEventListener {
    /**
     * @param event 当前的事件
     * @param args  附加参数
     */
    void onMotionEvent(MotionEvent event, Object... args);

}
