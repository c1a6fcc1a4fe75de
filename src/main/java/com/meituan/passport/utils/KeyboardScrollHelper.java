/*
 * Keeps a focused input view visible above the soft keyboard by scrolling a container view, and
 * scrolls it back when the keyboard goes away. startListening attaches an inner global-layout
 * listener to the scroll view. On each layout pass the listener sets or clears the window's
 * screenshot flag. While listening, it also detaches itself, schedules its own reattach, and
 * scrolls by an amount worked out from window geometry. Every scroll is added to scrollOffset, so
 * resetScroll can reverse the total in one call; stopListening detaches and drops the listener.
 */
package com.meituan.passport.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import com.meituan.passport.LoginActivity;
import com.sankuai.common.utils.StatusBarUtils;

public class KeyboardScrollHelper {

    public Activity activity;
    /**
     * Gates only the scrolling half of onGlobalLayout; the screenshot flag is still updated while
     * this is false.
     */
    public boolean isListening;
    /**
     * Only its on-screen top is used, to cap how far a single layout pass may scroll.
     */
    public View anchorView;
    public View scrollView;
    public View focusedView;

    /**
     * Running total in pixels of all vertical scrolling this helper has applied; resetScroll
     * scrolls by its negation and zeroes it.
     */
    public int scrollOffset = 0;

    /**
     * Set after the first bottom-gap measurement, so later getCachedOffset calls reuse that value
     * instead of measuring again.
     */
    public boolean offsetComputed = false;
    /**
     * Static, so the value is shared by every instance while the computed flag is per instance;
     * each new instance overwrites it on its first getCachedOffset call.
     */
    public static int cachedOffset;

    public KeyboardLayoutListener layoutListener;
    public String logTag = "log_tag";
    /**
     * Bound to the main looper, so the delayed reattach in onGlobalLayout runs on the UI thread.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public void restoreScroll() {
        resetScroll();
    }

    public void startListening() {
        isListening = true;
        if (layoutListener == null) {
            // Created once and reused, so pause, resume and stop all act on the same listener
            // object.
            layoutListener = new KeyboardLayoutListener(scrollView, focusedView, anchorView);
        }
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void stopListening() {
        isListening = false;
        if (layoutListener != null) {
            scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        if (layoutListener != null) {
            // Nulling it turns a reattach still pending from onGlobalLayout into a no-op, because
            // resumeListening skips a null listener.
            layoutListener = null;
        }
    }

    public void onLayoutChanged() {

    }

    public void setLogTag(String logTag) {
        this.logTag = logTag;
    }

    public KeyboardScrollHelper(Activity activity, View scrollView, View focusedView, View anchorView) {
        this.scrollView = scrollView;
        this.focusedView = focusedView;
        this.activity = activity;
        this.anchorView = anchorView;
    }

    public class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        public View focusViewRef, scrollViewRef;
        public View bottomViewRef;

        public KeyboardLayoutListener(View scrollView, View focusedView, View anchorView) {
            this.scrollViewRef = scrollView;
            this.focusViewRef = focusedView;
            this.bottomViewRef = anchorView;
        }

        @Override
        public void onGlobalLayout() {
            if (KeyboardScrollHelper.this.getActivity() != null && KeyboardScrollHelper.this.getActivity().getWindow() != null) {
                Window window = KeyboardScrollHelper.this.getActivity().getWindow();
                // Block screenshots while the keyboard is shown
                if (KeyboardScrollHelper.this.checkKeyboardVisible()) {
                    window.setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                            WindowManager.LayoutParams.FLAG_SECURE);
                } else {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                }
            }
            if (!KeyboardScrollHelper.this.isListeningFor()) return;

            // Detaching before scrolling keeps this pass's own scrollBy from re-entering the
            // callback. The reattach is posted before any early return, so the listener comes back
            // even when the frame read below fails.
            KeyboardScrollHelper.this.removeLayoutListener();
            KeyboardScrollHelper.this.getMainHandler().postDelayed(() -> KeyboardScrollHelper.this.reattachListener(), 100);
            // Taken when the first-measured gap below the focused view is at least the current
            // keyboard height. It scrolls by how much that gap has shrunk since then; for example,
            // a cached 400 and a current 300 give 100.
            if (KeyboardScrollHelper.this.checkKeyboardVisible() && KeyboardScrollHelper.this.getCachedOffset() >= KeyboardScrollHelper.this.getKeyboardHeight()) {
                int scrollDistance = KeyboardScrollHelper.this.getScrollDistance();
                scrollViewRef.scrollBy(0, scrollDistance);
                KeyboardScrollHelper.this.addScrollOffset(scrollDistance);
                return;
            }

            Rect r = new Rect();
            try {
                scrollViewRef.getWindowVisibleDisplayFrame(r);
            } catch (Exception e) {
                // Skip this layout pass if the visible frame can't be read
                return;
            }
            if (KeyboardScrollHelper.this.checkKeyboardVisible()) {
                int[] focusLoc = new int[2];
                int[] bottomLoc = new int[2];
                focusViewRef.getLocationInWindow(focusLoc);
                bottomViewRef.getLocationOnScreen(bottomLoc);

                int focusBottomY = focusLoc[1] + focusViewRef.getHeight();
                int keyboardTopY = r.bottom;
                // Anchor's screen y minus the title bar and status bar heights; the activity
                // passed in must be a LoginActivity for this cast to succeed.
                int visibleBottom = bottomLoc[1] -((LoginActivity)getActivity()).getTitleBarHeight() - StatusBarUtils.getStatusBarHeight(getActivity());

                int overlapDistance = focusBottomY - keyboardTopY;
                // Caps one pass's scroll. For example, a focus bottom of 1400 over a keyboard top
                // of 1200 gives 200, but an anchor at 300 with a 100 title bar and a 60 status bar
                // limits it to 140. A negative overlap scrolls the opposite way.
                if (overlapDistance > visibleBottom) {
                    overlapDistance = visibleBottom;
                }

                scrollViewRef.scrollBy(0, overlapDistance);
                KeyboardScrollHelper.this.addScrollOffset(overlapDistance);
            } else {
                // Keyboard hidden, so every scroll accumulated so far is undone.
                KeyboardScrollHelper.this.resetScroll();
            }
        }
    }

    private Activity getActivity() {
        return this.activity;
    }

    private boolean checkKeyboardVisible() {
        return this.isKeyboardVisible();
    }

    private int getScrollDistance() {
        return this.computeScrollDistance();
    }

    private void addScrollOffset(int value) {
        this.scrollOffset += value;
    }

    public final void resetScroll() {
        // For example, passes of 140 and 60 leave an offset of 200, so this scrolls by -200 and
        // returns to the starting position.
        int reverseOffset = -this.scrollOffset;
        this.scrollView.scrollBy(0, reverseOffset);
        this.scrollOffset = 0;
    }

    private void reattachListener() {
        this.resumeListening();
    }

    private boolean isListeningFor() {
        return this.isListening;
    }

    private void removeLayoutListener() {
        this.pauseListening();
    }

    private Handler getMainHandler() {
        return this.mainHandler;
    }

    public final int getCachedOffset() {
        if (!this.offsetComputed) {
            this.cachedOffset = this.getViewBottomGap();
            this.offsetComputed = true;
        }
        return this.cachedOffset;
    }

    public final int getKeyboardHeight() {
        Rect visibleRegion = new Rect();
        this.activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleRegion);
        int totalHeight = this.activity.getWindow().getDecorView().getRootView().getHeight();
        // Height below the visible frame; a root of 2000 with a visible bottom of 1200 gives 800.
        return totalHeight - visibleRegion.bottom;
    }


    public final int getViewBottomGap() {
        int screenHeight = activity.getWindow().getDecorView().getRootView().getHeight();
        int[] focusLocation = new int[2];
        focusedView.getLocationInWindow(focusLocation);
        // Distance from the focused view's bottom to the root view's bottom. For example, a root
        // of 2000 with the view at top 1500 and height 100 gives 400.
        int gap = screenHeight - (focusLocation[1] + focusedView.getHeight());
        return gap;
    }

    // Difference between the first measured bottom gap of the focused view and its current one
    public final int computeScrollDistance() {
        int bottomGap = this.getViewBottomGap();
        return this.getCachedOffset() - bottomGap;
    }

    public final boolean isKeyboardVisible() {
        int totalHeight = this.activity.getWindow().getDecorView().getRootView().getHeight();
        int keyboardHeight = this.getKeyboardHeight();
        // The keyboard counts as shown when it covers more than 30% of the root height, e.g. 800
        // of 2000 is 0.4. The double cast avoids integer division, which would truncate the ratio
        // to 0.
        return keyboardHeight / (double) totalHeight > 0.3;
    }

    public final void pauseListening(){
        // Only detaches: unlike stopListening it keeps both the listener and isListening, so
        // resumeListening can add the same listener back.
        if(this.layoutListener != null){
            this.scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this.layoutListener);
        }
    }

    public final void resumeListening(){
        if(this.layoutListener != null){
            this.scrollView.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
        }
    }


}
