/*
 * A RecyclerView layout manager driven by a single float offset. onLayoutChildren measures item 0
 * to get itemSize, applies the start position once, clamps the offset and calls layoutItems, which
 * rebuilds the visible children around the centre on every layout and scroll. scrollBy turns
 * scrolled pixels into an offset change through getDistanceRatio and reports how much it used, so
 * RecyclerView stops at the ends. Subclasses supply the interval, the ratio and the per-item
 * styling.
 */
package com.sankuai.waimai.mach.component.swiper.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays items out one after another along one axis, the current item centred, every item getItemInterval()
 * apart, and hands each item its distance from the centre (setItemViewProperty) so subclasses can scale,
 * move or fade it. Scrolling moves the offset by dx divided by getDistanceRatio().
 */
public abstract class ViewPagerLayoutManager extends RecyclerView.LayoutManager {
    /**
     * These orientation values are stored in orientation and also passed to
     * OrientationHelper.createOrientationHelper.
     */
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    public final Context context;
    public int orientation;
    public boolean reverseLayout;
    /** Main-axis size of an item, measured from the first one. */
    public int itemSize;
    /** Gap between items along the main axis. */
    public int itemSpace;
    /** Extra space beyond the visible area in which items are still laid out. */
    public int extraSpace;
    /** Items laid out at most (0: no limit). */
    public int itemCount;
    /** Distance from the centre over which the alpha changes (0: one item interval). */
    public float alphaDistance;
    public int startPosition;
    public int startOffset;
    /** Current scroll offset in layout pixels: position * interval of the centred item. */
    public float offset;
    public OrientationHelper orientationHelper;
    /**
     * Makes the start position apply only on the first non-empty layout; later layouts keep the
     * scrolled offset.
     */
    private boolean initialPositionApplied;

    public ViewPagerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this.context = context;
        this.orientation = orientation;
        this.reverseLayout = reverseLayout;
    }

    /** Distance between the starts of neighbouring items. */
    public abstract float getItemInterval();

    /** Layout pixels moved per scrolled pixel is 1 / this ratio. */
    public abstract float getDistanceRatio();

    /** Styles an item from its distance to the centre (negative: before it). */
    public abstract void setItemViewProperty(View view, float distance);

    /** Sets startPosition / startOffset before the first layout. */
    public void applyInitialPosition() {
    }

    public void setExtraSpace(int extraSpace) {
        this.extraSpace = extraSpace;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public int getOrientation() {
        return orientation;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == VERTICAL;
    }

    private int totalSpace() {
        return orientation == HORIZONTAL ? getWidth() - getPaddingLeft() - getPaddingRight()
                : getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private float maxOffset() {
        return Math.max(0, (getItemCount() - 1) * getItemInterval());
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // With no items, all views are recycled and the offset is reset to 0.
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            offset = 0;
            return;
        }
        if (orientationHelper == null) {
            orientationHelper = OrientationHelper.createOrientationHelper(this, orientation);
        }
        // Item 0 is measured and recycled only to get itemSize; every item is then laid out at
        // that main-axis size.
        View probe = recycler.getViewForPosition(0);
        measureChildWithMargins(probe, 0, 0);
        itemSize = orientationHelper.getDecoratedMeasurement(probe);
        recycler.recycleView(probe);
        // A zero alphaDistance defaults to one interval. Once set it stays, unless the interval
        // itself is 0.
        if (alphaDistance == 0) {
            alphaDistance = getItemInterval();
        }
        if (!initialPositionApplied) {
            initialPositionApplied = true;
            applyInitialPosition();
            // For example, startPosition 2, interval 300 and startOffset 0 give an offset of 600,
            // which centres item 2. The clamp below still applies.
            offset = startPosition * getItemInterval() - startOffset;
        }
        // Keeps the offset between the first and the last item; for example, 5 items 300 apart
        // allow offsets from 0 to 1200.
        offset = Math.max(0, Math.min(offset, maxOffset()));
        layoutItems(recycler);
    }

    private void layoutItems(RecyclerView.Recycler recycler) {
        // All children are scrapped and the visible ones re-added on each pass, so layout and
        // scrolling share one path.
        detachAndScrapAttachedViews(recycler);
        float interval = getItemInterval();
        int space = totalSpace();
        // An item is laid out only while it lies within half the space plus one item plus
        // extraSpace of the centre. For example, space 1000, itemSize 300 and extraSpace 0 give a
        // reach of 800.
        float reach = space / 2f + itemSize + extraSpace;
        // The index of the item nearest the centre, used by the itemCount limit.
        int current = interval <= 0 ? 0 : Math.round(offset / interval);
        int laidOut = 0;
        for (int pos = 0; pos < getItemCount(); pos++) {
            float distance = pos * interval - offset;
            if (Math.abs(distance) > reach) {
                continue;
            }
            // With a limit set, only items within itemCount/2 of the current one pass, and no more
            // than itemCount are laid out. For example, itemCount 3 around item 5 keeps items 4, 5
            // and 6.
            if (itemCount > 0 && (Math.abs(pos - current) * 2 > itemCount || laidOut >= itemCount)) {
                continue;
            }
            View view = recycler.getViewForPosition(pos);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            // Reverse layout mirrors the distance, so later items sit before the centre.
            float along = reverseLayout ? -distance : distance;
            // The item is centred on the main axis and shifted by its distance. For example, with
            // space 1000 and itemSize 300, the item at distance 0 starts at 350 and the next one
            // (interval 300) at 650.
            int mainStart = Math.round((space - itemSize) / 2f + along);
            int otherSize = orientationHelper.getDecoratedMeasurementInOther(view);
            if (orientation == HORIZONTAL) {
                int left = getPaddingLeft() + mainStart;
                // Centres the item on the cross axis within the padded area.
                int top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - otherSize) / 2;
                layoutDecoratedWithMargins(view, left, top, left + itemSize, top + otherSize);
            } else {
                int top = getPaddingTop() + mainStart;
                int left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - otherSize) / 2;
                layoutDecoratedWithMargins(view, left, top, left + otherSize, top + itemSize);
            }
            // In reverse layouts subclasses get the mirrored distance, which is the side the item
            // actually appears on.
            setItemViewProperty(view, along);
            laidOut++;
        }
        // The scrap list is copied to an array first because recycleView takes each holder out of
        // the list being walked. Whatever was not re-added is recycled here.
        for (RecyclerView.ViewHolder holder : recycler.getScrapList().toArray(new RecyclerView.ViewHolder[0])) {
            recycler.recycleView(holder.itemView);
        }
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler) {
        // With nothing laid out, or no movement, nothing is consumed.
        if (getChildCount() == 0 || delta == 0) {
            return 0;
        }
        float ratio = getDistanceRatio();
        // Scrolled pixels become an offset change by dividing by the ratio; for example, ratio 2
        // turns 100 px into 50.
        float wanted = (reverseLayout ? -delta : delta) / ratio;
        float target = Math.max(0, Math.min(offset + wanted, maxOffset()));
        float moved = target - offset;
        offset = target;
        layoutItems(recycler);
        // Consumed pixels are the offset actually moved times the ratio, so at an end less than
        // asked is reported. For example, ratio 1, offset 1100, max 1200 and delta 300 move the
        // offset by 100 and return 100.
        int consumed = Math.round(moved * ratio);
        return reverseLayout ? -consumed : consumed;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // A scroll on the other axis is ignored by returning 0.
        return orientation == HORIZONTAL ? scrollBy(dx, recycler) : 0;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return orientation == VERTICAL ? scrollBy(dy, recycler) : 0;
    }

    @Override
    public void scrollToPosition(int position) {
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        // Jumps without animation; the offset is clamped during the layout that requestLayout
        // triggers.
        offset = position * getItemInterval();
        requestLayout();
    }

    /** The scroll distance (in scrolled pixels) that centres the item at position. */
    public int getOffsetToPosition(int position) {
        float ratio = getDistanceRatio();
        // For example, position 3, interval 300, offset 600 and ratio 1 give 300 px to scroll.
        float distance = (position * getItemInterval() - offset) * ratio;
        return Math.round(reverseLayout ? -distance : distance);
    }

    /** The item nearest the centre. */
    public int getCurrentPosition() {
        float interval = getItemInterval();
        if (getItemCount() == 0 || interval <= 0) {
            return 0;
        }
        // Rounds to the nearest item and clamps to the adapter range. For example, offset 450 and
        // interval 300 give 1.5, which rounds to 2.
        return Math.max(0, Math.min(getItemCount() - 1, Math.round(offset / interval)));
    }
}
