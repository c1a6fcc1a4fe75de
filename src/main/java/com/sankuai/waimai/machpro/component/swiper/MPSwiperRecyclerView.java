/*
 * Drives auto play with one runnable that reposts itself. setAutoPlay, setInterval and attaching
 * each cancel any pending post and schedule a fresh one, and detaching cancels it. Touch state
 * tracked in dispatchTouchEvent makes a tick skip its page change without stopping the cycle.
 * Pages change through the V2 swiper's view pager when one is set, otherwise through the layout
 * manager. User touch handling can be switched off while programmatic paging keeps working.
 */
package com.sankuai.waimai.machpro.component.swiper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.sankuai.waimai.machpro.component.swiper_v2.MPSwiperComponentV2;

/**
 * The RecyclerView of a swiper: with auto play on, it moves to the next page every interval
 * milliseconds while it is attached and not being touched.
 */
public class MPSwiperRecyclerView extends RecyclerView {
    public static final int DEFAULT_INTERVAL = 3000;

    private boolean autoPlay;
    private int interval = DEFAULT_INTERVAL;
    private boolean touching;
    private boolean userInputEnabled = true;
    private MPSwiperComponentV2 swiperComponentV2;

    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            // The task stops rescheduling itself once auto play is off or the view has left the
            // window, so no timer outlives the swiper.
            if (!autoPlay || !isAttachedToWindow()) {
                return;
            }
            if (!touching) {
                showNextPage();
            }
            // Rescheduled even while touched, so paging resumes at the first tick after the finger
            // lifts.
            postDelayed(this, interval);
        }
    };

    public MPSwiperRecyclerView(Context context) {
        super(context);
    }

    public void setSwiperComponentV2(MPSwiperComponentV2 component) {
        this.swiperComponentV2 = component;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        restartAutoPlay();
    }

    public int getInterval() {
        return interval;
    }

    /** Milliseconds between automatic page changes; values of zero or less keep the default. */
    public void setInterval(int interval) {
        // For example, setInterval(0) and setInterval(-5) both give 3000.
        this.interval = interval > 0 ? interval : DEFAULT_INTERVAL;
        restartAutoPlay();
    }

    private void restartAutoPlay() {
        // Removing first keeps at most one pending task, so repeated setter calls never stack
        // timers.
        removeCallbacks(autoPlayTask);
        if (autoPlay && isAttachedToWindow()) {
            postDelayed(autoPlayTask, interval);
        }
    }

    /** Moves to the next page: through the swiper when there is one, else by one adapter position. */
    public void showNextPage() {
        // With no adapter or a single page there is nothing to move to.
        if (getAdapter() == null || getAdapter().getItemCount() <= 1) {
            return;
        }
        if (swiperComponentV2 != null && swiperComponentV2.viewPager != null) {
            // Past the last page it wraps to 0, e.g. current 4 of 5 items gives 5 and then 0;
            // forward moves animate, and the jump back to 0 does not.
            int next = swiperComponentV2.viewPager.getCurrentItem() + 1;
            if (next >= getAdapter().getItemCount()) {
                next = 0;
            }
            swiperComponentV2.viewPager.setCurrentItem(next, next != 0);
            return;
        }
        LayoutManager lm = getLayoutManager();
        if (lm instanceof android.support.v7.widget.LinearLayoutManager) {
            int current = ((android.support.v7.widget.LinearLayoutManager) lm).findFirstVisibleItemPosition();
            // Without a swiper, the position after the first visible one wraps by modulo, e.g.
            // first visible 4 of 5 scrolls to 0; other layout managers do not page.
            smoothScrollToPosition((current + 1) % getAdapter().getItemCount());
        }
    }

    /** Whether the user may page by dragging (programmatic paging always works). */
    public void setUserInputEnabled(boolean enabled) {
        this.userInputEnabled = enabled;
    }

    public boolean isUserInputEnabled() {
        return userInputEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // With user input off, touches are neither intercepted nor handled here.
        return userInputEnabled && super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return userInputEnabled && super.onTouchEvent(e);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // dispatchTouchEvent sees every event, even with input disabled, so touching follows the
        // finger regardless.
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelled before the super call so no tick runs on a detached view.
        removeCallbacks(autoPlayTask);
        super.onDetachedFromWindow();
    }
}
