/*
 * LinearLayoutManager that caches each item's laid-out height under an item key and uses those
 * heights to report a vertical scroll offset. Keys come from the owning MPListComponent, fall back
 * to the position as text, and stay cached per position until clearItemKeys. Heights missing from
 * the cache are measured with the recycler captured at the first layout pass. A ScrollEndListener
 * is told when a scrollToPosition finishes its next layout, or when a plain smooth scroll stops.
 * Exceptions thrown while scrolling are swallowed and reported.
 */
package com.sankuai.waimai.machpro.component.list;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.LinearSmoothScroller;
import android.util.SparseArray;
import android.view.View;

import com.sankuai.waimai.machpro.util.ErrorReporter;
import com.sankuai.waimai.machpro.util.MPLog;

import java.util.HashMap;
import java.util.Map;

public class MPLinearLayoutManager extends LinearLayoutManager {

    public interface ScrollEndListener {
        void onScrollFinished(boolean success);
    }

    /**
     * Smooth scroller for one target position; snapToCenter or snapToStart fixes the alignment,
     * otherwise the caller's snap preference is used and completion is reported on stop.
     */
    public class PositionSmoothScroller extends LinearSmoothScroller {

        public boolean snapToStart;
        public boolean snapToCenter;

        public PositionSmoothScroller(Context context) {
            super(context);
        }

        public void setSnapToStart(boolean snapToStart) {
            this.snapToStart = snapToStart;
        }

        public void setSnapToCenter(boolean snapToCenter) {
            this.snapToCenter = snapToCenter;
        }

        @Override
        public void onStop() {
            super.onStop();
            // Only scrollers with neither snap flag, such as the one from smoothScrollToPosition,
            // notify the listener; start and center scrolls finish silently.
            if (!snapToCenter && !snapToStart && getScrollListener(MPLinearLayoutManager.this) != null) {
                getScrollListener(MPLinearLayoutManager.this).onScrollFinished(true);
            }
        }

        @Override
        public int getVerticalSnapPreference() {
            // -1 is LinearSmoothScroller.SNAP_TO_START, so the target is aligned with the start of
            // the list.
            return -1;
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            if (snapToCenter) {
                // Example: box 0..1000 and view 1200..1400 give 500 - 1300 = -800, which moves the
                // view so its center sits at 500.
                return (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2;
            } else if (snapToStart) {
                // Forces snap-to-start and ignores the caller's preference.
                return super.calculateDtToFit(viewStart, viewEnd, boxStart, boxEnd, SNAP_TO_START);
            }
            return super.calculateDtToFit(viewStart, viewEnd, boxStart, boxEnd, snapPreference);
        }
    }

    public Map<String, Integer> itemHeights = new HashMap<>();
    public int pendingPosition = -1;
    public SparseArray<String> itemKeys = new SparseArray<>();
    public MPListComponent component;
    public RecyclerView.Recycler recycler;
    public PositionSmoothScroller smoothScroller;
    public boolean scrollEnabled = true;

    public MPLinearLayoutManager(Context context, int orientation, boolean reverseLayout, MPListComponent component) {
        super(context, orientation, reverseLayout);
        this.component = component;
    }

    @Override
    public void layoutDecoratedWithMargins(View child, int left, int top, int right, int bottom) {
        super.layoutDecoratedWithMargins(child, left, top, right, bottom);
        // Records the height after every layout, keyed by item key so a height follows its key
        // rather than its position.
        itemHeights.put(getItemKey(getPosition(child)), child.getHeight());
    }

    public int getItemHeight(int position) {
        Integer height = getCachedHeight(position);
        if (height == null) {
            // A failed measurement yields 0, and that 0 is cached like a real height.
            height = measureItemHeight(position);
            itemHeights.put(getItemKey(position), height);
        }
        return height;
    }

    public final Integer getCachedHeight(int position) {
        return itemHeights.get(getItemKey(position));
    }

    public final int measureItemHeight(int position) {
        // Before the first onLayoutChildren no recycler is stored, so this returns 0.
        if (position >= 0 && recycler != null) {
            View child = recycler.getViewForPosition(position);
            int height = 0;
            if (child != null) {
                measureChildWithMargins(child, 0, 0);
                height = getDecoratedMeasuredHeight(child);
                // Hands the measured view back to the recycler so layout can reuse it.
                recycler.recycleView(child);
            }
            return height;
        }
        MPLog.log("MPLinearLayoutManager | measureViewHeight 异常 ｜ position=" + position);
        return 0;
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        if (getChildCount() == 0) return 0;
        try {
            int firstVisiblePosition = findFirstVisibleItemPosition();
            View firstVisibleChild = findViewByPosition(firstVisiblePosition);
            // Example: first visible position 3, cached heights 100, 120 and 80, and a child y of
            // -30 give 30 + 300 = 330; uncached heights count as 0.
            int offset = -(int) (firstVisibleChild.getY());
            for (int i = 0; i < firstVisiblePosition; i++) {
                Integer height = getCachedHeight(i);
                if (height == null) {
                    height = 0;
                }
                offset += height;
            }
            return offset;
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int result = 0;
        try {
            // On an exception the adapter's item count is reported and 0 is returned, so no scroll
            // distance is consumed.
            result = super.scrollVerticallyBy(dy, recycler, state);
        } catch (Exception e) {
            if (component != null && component.getMPContext() != null) {
                String extr = "MPLinearLayoutManager异常 | scrollVerticallyBy | " + e.getMessage()
                        + " AdapterCount | " + component.getRecyclerView().getAdapter().getItemCount();
                ErrorReporter.report(component.getMPContext().getInstance(), e, component.getMPContext().getBundle(), extr);
                MPLog.log(extr);
            }
        }
        return result;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // One scroller without snap flags is reused across calls, so its stop always notifies the
        // listener.
        if (smoothScroller == null) {
            smoothScroller = new PositionSmoothScroller(recyclerView.getContext());
        }
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    @Override
    public boolean canScrollVertically() {
        // When disabled, RecyclerView treats the list as not vertically scrollable and ignores
        // vertical drags.
        if (!scrollEnabled) {
            return false;
        }
        return super.canScrollVertically();
    }

    // Set by scrollToPosition; the listener is notified once the next layout completes.
    public boolean pendingScroll;

    @Override
    public void scrollToPosition(int position) {
        pendingScroll = true;
        pendingPosition = position;
        // Offset 0 places the target item's start at the list's start.
        super.scrollToPositionWithOffset(position, 0);
    }

    public void smoothScrollToStart(Context context, int position) {
        // A fresh scroller each call, so its snap flag never leaks into the one reused by
        // smoothScrollToPosition.
        PositionSmoothScroller linearSmoothScroller = new PositionSmoothScroller(context);
        linearSmoothScroller.setSnapToStart(true);
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }

    public void smoothScrollToCenter(Context context, int position) {
        PositionSmoothScroller linearSmoothScroller = new PositionSmoothScroller(context);
        linearSmoothScroller.setSnapToCenter(true);
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Keeps only the first recycler given; measureItemHeight depends on it.
        if (this.recycler == null) {
            this.recycler = recycler;
        }
        super.onLayoutChildren(recycler, state);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        // Fires once per scrollToPosition, after the layout that applies it.
        if (pendingScroll) {
            pendingScroll = false;
            if (scrollListener != null) {
                scrollListener.onScrollFinished(true);
            }
        }
    }

    public final String getItemKey(int position) {
        String key = itemKeys.get(position);
        if (key == null) {
            // Example: when the component has no key for position 7, the key becomes "7".
            key = component.getItemKey(position);
            if (key == null) {
                key = String.valueOf(position);
            }
            itemKeys.put(position, key);
        }
        return key;
    }

    public void clearItemKeys() {
        // Call when item keys change; cached heights stay in itemHeights under the old keys.
        itemKeys.clear();
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    public ScrollEndListener scrollListener;

    /**
     * Static accessor the inner scroller uses to reach the outer manager's listener.
     */
    public static ScrollEndListener getScrollListener(MPLinearLayoutManager manager) {
        return manager.scrollListener;
    }

    public void setScrollListener(ScrollEndListener listener) {
        scrollListener = listener;
    }
}
