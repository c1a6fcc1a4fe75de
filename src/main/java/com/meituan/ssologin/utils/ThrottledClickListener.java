/*
 * A click listener that passes a click to the subclass's handleClick only if more than 1000 ms of
 * wall-clock time have passed since the last accepted click; all other clicks are dropped.
 */
package com.meituan.ssologin.utils;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class ThrottledClickListener implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    public long lastClickTime;

    public ThrottledClickListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13160037)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13160037);
            return;
        }
        lastClickTime = 0L;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, 14390126)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, 14390126);
            return;
        }
        long currentTime = System.currentTimeMillis();
        // lastClickTime moves only on accepted clicks. After a click accepted at 5000, clicks at
        // 5800 and 6000 are dropped, and one at 6001 passes. The initial 0 lets the first click
        // through.
        if (currentTime - lastClickTime > 1000) {
            lastClickTime = currentTime;
            handleClick(v);
        }
    }

    public abstract void handleClick(View v);

}
