/*
 * attach registers this object as a global layout listener on the activity's content view. On
 * every layout pass it compares the visible window frame with the root view height. It calls the
 * listener only when the shown-or-hidden verdict flips. The last verdict is kept in visible, which
 * starts false.
 */
package com.meituan.epassport.base.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/** Watches an activity's content view and reports when the soft keyboard appears or goes away. */
public class KeyboardVisibilityHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyboardVisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

    private View rootView;
    private KeyboardVisibilityListener listener;
    private boolean visible;

    public void attach(Activity activity) {
        rootView = activity.findViewById(android.R.id.content);
        if (rootView != null) {
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    public void setListener(KeyboardVisibilityListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        // Guards against a layout pass that arrives before attach, or after attach found no
        // content view.
        if (rootView == null) {
            return;
        }
        Rect frame = new Rect();
        rootView.getWindowVisibleDisplayFrame(frame);
        int screenHeight = rootView.getRootView().getHeight();
        // The keyboard is taken as shown when it covers more than 15% of the screen.
        boolean nowVisible = screenHeight > 0 && (screenHeight - frame.bottom) > screenHeight * 0.15;
        // Example: on a 2000 px screen with frame.bottom at 1200, 800 px are hidden, which is
        // above the 300 px threshold, so the keyboard counts as visible; only a change of verdict
        // reaches the listener.
        if (nowVisible != visible) {
            visible = nowVisible;
            if (listener != null) {
                listener.onVisibilityChanged(nowVisible);
            }
        }
    }
}
