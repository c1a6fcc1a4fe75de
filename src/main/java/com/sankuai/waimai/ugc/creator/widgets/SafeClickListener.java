/*
 * Subclasses implement onSafeClick; onClick is final so the time check always runs.
 */
package com.sankuai.waimai.ugc.creator.widgets;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that drops a click coming within 500 ms of the last one taken.
 */
public abstract class SafeClickListener implements View.OnClickListener {
    public long lastClickTime;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // Zero means no click taken yet. With clicks at 1000, 1300 and 1600 ms, 1300 is dropped
        // and does not reset the time, so 1600 is taken.
        if (lastClickTime != 0 && now - lastClickTime < 500) {
            return;
        }
        lastClickTime = now;
        onSafeClick(v);
    }

    public abstract void onSafeClick(View v);
}
