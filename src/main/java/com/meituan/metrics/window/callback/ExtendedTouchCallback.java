/*
 * Adds a second hook, onDispatchTouch, to TouchCallback, taking the same nullable activity and
 * motion event.
 */
package com.meituan.metrics.window.callback;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.MotionEvent;

public interface ExtendedTouchCallback extends TouchCallback {
    /**
     * @param activity 对应的activity, Nullable
     * @param event    点击事件
     */
    void onDispatchTouch(
            @Nullable Activity activity,
            MotionEvent event);
}
