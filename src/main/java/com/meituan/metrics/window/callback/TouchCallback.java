package com.meituan.metrics.window.callback;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.MotionEvent;

/**
 * Receives touch events together with the activity they belong to, if one is known.
 */
public interface TouchCallback {
    /**
     * @param activity 对应的activity, Nullable
     * @param event    点击事件
     */
    void onTouch(
            @Nullable Activity activity,
            MotionEvent event);
}
