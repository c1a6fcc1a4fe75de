/*
 * Wraps a RecyclerView, with a LinearLayoutManager and a snap helper, so that each adapter item
 * scrolls as one page. Scroll events flow from PageScrollListener into a composite listener. That
 * listener fans them out to the PageScrollDispatcher, which holds the page transformer, to an
 * internal callback that re-reads the current page when scrolling goes idle, and to any registered
 * callbacks. The current page lives in currentItem and changes only through selectItem, reached
 * from setCurrentItem and from that idle callback. Padding is always put on the scrolling axis and
 * is reapplied when either orientation or pagePadding changes.
 */
package com.sankuai.waimai.machpro.component.swiper_v2;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sankuai.waimai.machpro.component.swiper.MPSwiperRecyclerView;

/**
 * A pager built on a RecyclerView (like ViewPager2): one page per adapter item, snapped to the start or
 * the centre, horizontal or vertical, with page-change callbacks and a page transformer.
 */
public class MPViewPager extends FrameLayout {
    /** Turns a page as it scrolls; position is the page's offset from the current page (0 = current). */
    public interface PageTransformer {
        void transformPage(View page, float position);
    }

    /** Page scroll and selection events. */
    public abstract static class OnPageChangeCallback {
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageSelected(int position) {
        }

        public void onPageScrollStateChanged(int state) {
        }
    }

    /** Padding before the first and after the last page, in pixels (the pages scroll through it). */
    public int pagePadding;

    private final MPSwiperRecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    private final CompositePageChangeListener pageChangeListeners = new CompositePageChangeListener();
    private final PageScrollDispatcher scrollDispatcher;
    private int alignmentType;
    private boolean infinite;
    /**
     * Starts at 0; since selectItem fires only on a change, showing page 0 first never raises
     * onPageSelected.
     */
    private int currentItem;

    public MPViewPager(Context context) {
        super(context);
        recyclerView = new MPSwiperRecyclerView(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Lets pages scroll through the padding area instead of being cut off at it, which is what
        // makes pagePadding act as space before the first and after the last page.
        recyclerView.setClipToPadding(false);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        addView(recyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        new PageSnapHelper(this).attachToRecyclerView(recyclerView);

        scrollDispatcher = new PageScrollDispatcher(layoutManager);
        pageChangeListeners.addListener(scrollDispatcher);
        pageChangeListeners.addListener(new OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // Only the idle state re-reads the page, so a drag or fling reports onPageSelected
                // once it has settled rather than while it moves.
                if (state == RecyclerView.SCROLL_STATE_IDLE) {
                    updateCurrentItem();
                }
            }
        });
        // Turns the RecyclerView's raw scroll events into page events delivered to the composite
        // listener.
        PageScrollListener scrollListener = new PageScrollListener(this);
        scrollListener.setListener(pageChangeListeners);
        recyclerView.addOnScrollListener(scrollListener);
    }

    public MPSwiperRecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        recyclerView.setAdapter(adapter);
    }

    public RecyclerView.Adapter<?> getAdapter() {
        return recyclerView.getAdapter();
    }

    /** 0: pages snap to the start edge; 1: pages snap to the centre. */
    public int getAlignmentType() {
        return alignmentType;
    }

    public void setAlignmentType(int alignmentType) {
        this.alignmentType = alignmentType;
    }

    /** 0: horizontal; 1: vertical. */
    public int getOrientation() {
        return layoutManager.getOrientation();
    }

    public void setOrientation(int orientation) {
        // Any value other than 1 means horizontal, so 0, 2 or -1 all give a horizontal pager;
        // padding is reapplied because it must move to the new axis.
        layoutManager.setOrientation(orientation == 1 ? LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL);
        applyPagePadding();
    }

    public void setPagePadding(int pagePadding) {
        this.pagePadding = pagePadding;
        applyPagePadding();
    }

    private void applyPagePadding() {
        // Padding goes only on the scrolling axis, e.g. pagePadding 20 gives (20, 0, 20, 0)
        // horizontally and (0, 20, 0, 20) vertically.
        if (getOrientation() == LinearLayoutManager.HORIZONTAL) {
            recyclerView.setPadding(pagePadding, 0, pagePadding, 0);
        } else {
            recyclerView.setPadding(0, pagePadding, 0, pagePadding);
        }
    }

    public boolean isInfinite() {
        return infinite;
    }

    /** Marks the pager as showing a repeated (endless) adapter. */
    public void setInfinite(boolean infinite) {
        this.infinite = infinite;
    }

    public void setUserInputEnabled(boolean enabled) {
        recyclerView.setUserInputEnabled(enabled);
    }

    public void setPageTransformer(PageTransformer transformer) {
        scrollDispatcher.setListener(transformer);
        recyclerView.requestLayout();
    }

    public void registerOnPageChangeCallback(OnPageChangeCallback callback) {
        // A null callback is ignored rather than added.
        if (callback != null) {
            pageChangeListeners.addListener(callback);
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Shows the item, scrolling to it when smooth; an item outside the adapter is clamped to it. */
    public void setCurrentItem(int item, boolean smooth) {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        // With no adapter or no items, nothing scrolls and currentItem is left as it was.
        if (adapter == null || adapter.getItemCount() <= 0) {
            return;
        }
        // Clamped into range: with 5 items, 9 becomes 4 and -2 becomes 0.
        int target = Math.max(0, Math.min(item, adapter.getItemCount() - 1));
        if (smooth) {
            recyclerView.smoothScrollToPosition(target);
        } else {
            recyclerView.scrollToPosition(target);
        }
        // The page is selected at once, before a smooth scroll ends; when scrolling later goes
        // idle, updateCurrentItem fires onPageSelected again only if the settled page differs.
        selectItem(target);
    }

    private void updateCurrentItem() {
        // Prefers the first fully visible page and falls back to the first partly visible one when
        // none is fully shown, for example when pages are larger than the view; with no visible
        // page at all, the current item stays.
        int position = layoutManager.findFirstCompletelyVisibleItemPosition();
        if (position == RecyclerView.NO_POSITION) {
            position = layoutManager.findFirstVisibleItemPosition();
        }
        if (position != RecyclerView.NO_POSITION) {
            selectItem(position);
        }
    }

    private void selectItem(int position) {
        if (position != currentItem) {
            currentItem = position;
            pageChangeListeners.onPageSelected(position);
        }
    }
}
