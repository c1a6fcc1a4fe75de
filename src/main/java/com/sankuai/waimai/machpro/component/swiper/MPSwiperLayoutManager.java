/*
 * Lays out RecyclerView items as pages along one axis, each resting either centered or at the
 * leading edge, separated by itemSpacing and shrunk by scaleFactor while away from the center.
 * onLayoutChildren scraps all views and fills forward from currentPosition or a pending position.
 * Each scroll step fills ahead, clamps the distance at either end, reports items crossing the
 * center, moves and rescales the children, then recycles those that left. When scrolling goes
 * idle, the scroll listener snaps the item across the center to rest and reports it settled. The
 * fling listener turns a fast fling into a one-position step, and the recycler stored by
 * onLayoutChildren is reused on idle.
 */
package com.sankuai.waimai.machpro.component.swiper;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.meituan.android.paladin.PaladinFacade;
import com.sankuai.waimai.machpro.util.LogUtil;

import java.util.LinkedList;

public class MPSwiperLayoutManager extends RecyclerView.LayoutManager {
    /**
     * 0 means horizontal and 1 vertical. Any other value makes isHorizontal and isVertical both
     * false, so neither axis scrolls and onLayoutChildren takes the vertical fill.
     */
    public int orientation = 0;
    public MPSwiperRecyclerView recyclerView;
    /**
     * Position of the item treated as the current page. Snapping, scrollToPosition and
     * smoothScrollToPosition set it, layout clamps it into range, and a fling steps one position
     * forward or back from it.
     */
    public int currentPosition = 0;
    /**
     * Position to start the next layout from, or -1 when there is none. onLayoutChildren uses it
     * once if it is in range and then resets it to -1.
     */
    public int pendingPosition = -1;
    /**
     * When true, an item rests with its leading edge at half the leftover space: an 800-wide item
     * in a 1000-wide viewport rests at (1000 - 800) / 2 = 100. When false, it rests at 0.
     */
    public boolean centered = true;
    /**
     * Together with centered, this enables the one-item top-up on each side in fillExtraViews.
     */
    public boolean circular;
    /**
     * A value of 1 turns off all scaling. A smaller value is the scale given to items away from
     * the center, and an item grows back to 1 as it reaches its resting place.
     */
    public float scaleFactor = 1;
    /**
     * Gap in pixels between neighbouring items along the scroll axis. Scaling also counts it as
     * part of one page's travel.
     */
    public int itemSpacing;
    public OnPageChangeListener pageChangeListener;
    public Scroller scroller;

    static {
        PaladinFacade.recordId(6578285322993286780L);
    }
    
    /**
     * Snapping returns true when it started a smooth scroll. That scroll ends in another idle
     * state that comes back here, so the neighbour top-up runs only once the item is at rest. It
     * uses the recycler last stored by onLayoutChildren.
     */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // No snap scroll was needed, so only top up the neighbouring items.
                if (!snapToCenter()) {
                    fillExtraViews(recycler);
                }
            }
        }
    };

    /**
     * Dispatches on orientation and returns true only when a smooth scroll was started.
     */
    public final boolean snapToCenter() {
        if (isHorizontal()) {
            return snapToCenterHorizontal();
        } else {
            return snapToCenterVertical();
        }
    }

    /**
     * Recycler from the latest onLayoutChildren, kept so the idle scroll listener can add
     * neighbour views outside a layout pass.
     */
    public RecyclerView.Recycler recycler;
    /**
     * Set by onLayoutChildren and scrollToPosition and cleared by the next fill. When the fill
     * sees it set, it also places the item before the start position.
     */
    public boolean layoutPending;

    /**
     * Finds the child across the vertical center, scrolls it to its resting top, stores its
     * position as current and reports it settled. The report is made as soon as the scroll starts,
     * not when it ends. Children are checked in order and the first match wins.
     */
    public final boolean snapToCenterVertical() {
        int center = getHeight() / 2;
        boolean scrolled = false;
        View nearestArea = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == null) {
                continue;
            }
            // Resting top for this child: centered within the height, or 0.
            int real_area_left = centered ? ((getHeight() - child.getHeight()) / 2) : 0;
            // A child whose top or bottom edge sits exactly on the center is chosen and always
            // scrolled, even when the distance is 0.
            if (child.getTop() == center || child.getBottom() == center) {
                recyclerView.smoothScrollBy(0, child.getTop() - real_area_left);
                nearestArea = child;
                scrolled = true;
                break;
            }
            // The spacing term also picks a child whose top lies below the center by less than
            // itemSpacing, so the gap before a child counts as part of it. Example: with center
            // 500, spacing 20, top 510 and bottom 1310, 510 - 20 = 490 < 500, so this child is
            // picked.
            if ((child.getTop() < center || child.getTop() - itemSpacing < center) && child.getBottom() > center) {
                nearestArea = child;
                // Without centering or scaling, the last item rests flush with the bottom edge
                // instead of at 0.
                real_area_left = (!centered && scaleFactor == 1 && getPosition(child) == getItemCount() - 1) ? getHeight() - child.getHeight() : real_area_left;
                // Example: in a 1000-high viewport, a centered 800-high child rests at 100. A top
                // of 40 gives 40 - 100 = -60, which moves the content down by 60.
                int dx = child.getTop() - real_area_left;
                if (dx != 0) {
                    recyclerView.smoothScrollBy(0, dx);
                    scrolled = true;
                }
                break;
            }
        }
        if (nearestArea != null) {
            currentPosition = getPosition(nearestArea);
            if (null != pageChangeListener) {
                pageChangeListener.onPageSettled(currentPosition);
            }
        }
        return scrolled;
    }

    /**
     * Horizontal twin of snapToCenterVertical, using left and right edges and the width. In a
     * 1000-wide viewport, a centered 800-wide child at left 40 gets a smooth scroll of 40 - 100 =
     * -60, moving the content right so the child rests at left 100.
     */
    public final boolean snapToCenterHorizontal() {
        int center = getWidth() / 2;
        boolean scrolled = false;
        View nearestArea = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == null) {
                continue;
            }
            int real_area_left = centered ? ((getWidth() - child.getWidth()) / 2) : 0;
            if (child.getLeft() == center || child.getRight() == center) {
                recyclerView.smoothScrollBy(child.getLeft() - real_area_left, 0);
                nearestArea = child;
                scrolled = true;
                break;
            }
            // The spacing term counts the gap before a child as part of it, so a child whose left
            // edge lies within itemSpacing to the right of the center is picked.
            if ((child.getLeft() < center || child.getLeft() - itemSpacing < center) && child.getRight() > center) {
                nearestArea = child;
                real_area_left = (!centered && scaleFactor == 1 && getPosition(child) == getItemCount() - 1) ? getWidth() - child.getWidth() : real_area_left;
                int dx = child.getLeft() - real_area_left;
                if (dx != 0) {
                    recyclerView.smoothScrollBy(dx, 0);
                    scrolled = true;
                }
                break;
            }
        }
        if (nearestArea != null) {
            currentPosition = getPosition(nearestArea);
            if (null != pageChangeListener) {
                pageChangeListener.onPageSettled(currentPosition);
            }
        }
        return scrolled;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Rebuilds from scratch on every layout. All views are scrapped, so the fill sees no children
     * and places items forward from the start position over one viewport of space.
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        this.recycler = recycler;
        detachAndScrapAttachedViews(recycler);
        // Pulls a stale position back to the last item, or to 0 when the adapter is empty. With no
        // items the fill adds nothing.
        if (currentPosition >= getItemCount()) {
            currentPosition = Math.max(0, getItemCount() - 1);
        }
        int pos = currentPosition;
        // A valid pending position overrides the current one for this layout only and is consumed
        // here. scrollToPosition has already copied it into currentPosition.
        if (pendingPosition != -1 && pendingPosition >= 0 && pendingPosition < getItemCount()) {
            pos = pendingPosition;
            pendingPosition = -1;
        }
        this.layoutPending = true;
        // The full width or height is passed as a positive distance so the fill runs forward.
        if (isHorizontal()) {
            fillHorizontal(getWidth(), pos, recycler);
        } else {
            fillVertical(getHeight(), pos, recycler);
        }
    }

    /**
     * Serves both fresh layout and scrolling. With no children it starts at __startPos; with
     * children it starts next to the outermost child in the direction of dx. It returns the
     * distance that may actually be scrolled: either dx, or a smaller amount that stops the first
     * or last item at its resting place. Items are added until their widths and gaps exceed |dx|,
     * and then fillExtraViews tops up the sides. Scroll calls pass 0 as __startPos, and the
     * spacing rules below rely on that.
     */
    public final int fillHorizontal(int dx, int __startPos, RecyclerView.Recycler recycler) {
        int dxs = Math.abs(dx);
        int fillSpace = Math.abs(dx);
        int startPos = __startPos;
        int startLeft = 0;
        int startRight = 0;
        if (getChildCount() > 0) {
            if (dx > 0) {
                View lastChild = getChildAt(getChildCount() - 1);
                startPos = getPosition(lastChild);
                startRight = getDecoratedRight(lastChild);
                startPos++;
                if (startPos >= getItemCount()) {
                    // Resting right edge of the last item. When centered, an 800-wide item in a
                    // 1000-wide viewport rests at 800 + 100 = 900. Otherwise it is the viewport's
                    // right edge without scaling, or the item's own width with scaling.
                    int endAreaRight = centered ? lastChild.getWidth() + ((getWidth() - lastChild.getWidth()) / 2) : (scaleFactor == 1 ? getWidth() : lastChild.getWidth());
                    // Forward clamp: with the last right edge at 950 and dx 100, 950 - 100 = 850
                    // falls short of 900, so only 50 is returned. Once the item rests at 900,
                    // every forward scroll returns 0.
                    if (startRight - dxs < endAreaRight) {
                        return startRight - endAreaRight;
                    } else {
                        return dx;
                    }
                }
                // If the last child still reaches past the right edge after the scroll, nothing
                // new is needed and dx is returned without filling.
                if (startRight - dxs <= getWidth()) {

                } else {
                    return dx;
                }
            } else if (dx < 0) {
                View firstChild = getChildAt(0);
                startPos = getPosition(firstChild);
                startLeft = getDecoratedLeft(firstChild);
                startPos--;
                if (startPos < 0) {
                    // Resting left edge of the first item, computed the same way as in snapping.
                    int endAreaLeft = centered ? ((getWidth() - firstChild.getWidth()) / 2) : 0;
                    // Backward clamp: with the first left edge at 60, a rest of 100 and dx -80, 80
                    // + 60 exceeds 100, so -(100 - 60) = -40 is returned. Once the item is at
                    // rest, the result is 0.
                    if (dxs + startLeft > endAreaLeft) {
                        return -(endAreaLeft - startLeft);
                    } else {
                        return dx;
                    }
                }
                // If the first child still covers the left edge after the scroll, no earlier item
                // is needed.
                if (dxs + startLeft >= 0) {

                } else {
                    return dx;
                }
            }
        }
        // fillSpace starts at |dx| and drops by each item's width and gap, and the loop also stops
        // at either end of the adapter. Fresh layout example: with width 1000, 800-wide items and
        // spacing 20, the first item leaves 1000 - 800 - 20 = 180, so a second item is added and
        // the loop ends.
        while (fillSpace >= 0 && startPos >= 0 && startPos < getItemCount()) {
            View scrap = recycler.getViewForPosition(startPos);
            if (dx > 0) {
                // Appending forward and prepending backward keeps child order equal to position
                // order, which the first-child and last-child lookups rely on.
                addView(scrap);
            } else {
                addView(scrap, 0);
            }
            measureChildWithMargins(scrap, 0, 0);
            if (dx > 0) {
                startLeft = startRight;
                // Forward placement starts one gap after the previous right edge, except for the
                // first item of a fresh layout.
                startLeft += (startPos > __startPos) ? itemSpacing : 0;
                // With centering, the start item of a fresh layout and item 0 are placed in the
                // middle instead, for example at left (1000 - 800) / 2 = 100. The next item then
                // sits at 900 + 20 = 920.
                if (centered && startPos == __startPos) {
                    startLeft = (getWidth() - getDecoratedMeasuredWidth(scrap)) / 2;
                } else if (centered && startPos == 0) {
                    startLeft = (getWidth() - getDecoratedMeasuredWidth(scrap)) / 2;
                }
                startRight = startLeft + getDecoratedMeasuredWidth(scrap);
            } else {
                startRight = startLeft;
                // Backward placement ends one gap before the previous left edge. During scrolling
                // __startPos is 0 and the new position is below the last index, so the gap is
                // always applied.
                startRight -= (startPos >= __startPos && startPos < getItemCount() - 1) ? itemSpacing : 0;
                startLeft = startRight - getDecoratedMeasuredWidth(scrap);
            }
            // Items are centered on the cross axis.
            int top = (getHeight() - getDecoratedMeasuredHeight(scrap)) / 2;
            int bottom = top + getDecoratedMeasuredHeight(scrap);
            layoutDecorated(scrap, startLeft, top, startRight, bottom);
            // A newly placed item gets full size only if it straddles the center, and scaleFactor
            // otherwise. Scrolling later replaces this with a gradual scale.
            if (scaleFactor != 1) {
                int center = getWidth() / 2;
                if (startLeft < center && startRight > center) {
                    scrap.setScaleX(1);
                    scrap.setScaleY(1);
                } else {
                    scrap.setScaleX(scaleFactor);
                    scrap.setScaleY(scaleFactor);
                }
            }
            if (dx > 0) {
                startLeft += getDecoratedMeasuredWidth(scrap);
                startPos++;
            } else {
                startRight -= getDecoratedMeasuredWidth(scrap);
                startPos--;
            }
            fillSpace -= getDecoratedMeasuredWidth(scrap);
            // The gap is charged after the position moves, so it is skipped once the position
            // reaches 0.
            fillSpace -= startPos > 0 ? itemSpacing : 0;
        }
        fillExtraViews(recycler);
        if (layoutPending) {
            layoutPending = false;
            // On a fresh layout, also place the item before the start position so it shows at the left edge.
            View currentView;
            // This needs at least itemSpacing of free room to the left of the start item. The
            // added item ends one gap before the start item and takes scaleFactor because it rests
            // off center.
            if (centered && __startPos > 0 && (currentView = findViewByPosition(__startPos)) != null && currentView.getLeft() - itemSpacing >= 0) {
                View scrap = recycler.getViewForPosition(__startPos - 1);
                addView(scrap, 0);
                if (null != scrap) {
                    measureChildWithMargins(scrap, 0, 0);
                    int right = currentView.getLeft() - itemSpacing;
                    int left = right - getDecoratedMeasuredWidth(scrap);
                    int top = (getHeight() - getDecoratedMeasuredHeight(scrap)) / 2;
                    int bottom = top + getDecoratedMeasuredHeight(scrap);
                    layoutDecorated(scrap, left, top, right, bottom);
                    if (scaleFactor != 1) {
                        scrap.setScaleX(scaleFactor);
                        scrap.setScaleY(scaleFactor);
                    }
                }
            }
        }
        return dx;
    }

    /**
     * Vertical twin of fillHorizontal, where startLeft and startRight hold the top and bottom
     * edges and items are centered horizontally. The same clamps apply: a centered 800-high last
     * item in a 1000-high viewport rests with its bottom at 900.
     */
    public final int fillVertical(int dy, int __startPos, RecyclerView.Recycler recycler) {
        int dys = Math.abs(dy);
        int fillSpace = Math.abs(dy);
        int startPos = __startPos;
        int startLeft = 0;
        int startRight = 0;
        if (getChildCount() > 0) {
            if (dy > 0) {
                View lastChild = getChildAt(getChildCount() - 1);
                startPos = getPosition(lastChild);
                startRight = getDecoratedBottom(lastChild);
                startPos++;
                if (startPos >= getItemCount()) {
                    int endAreaRight = centered ? lastChild.getHeight() + ((getHeight() - lastChild.getHeight()) / 2) : (scaleFactor == 1 ? getHeight() : lastChild.getHeight());
                    if (startRight - dys < endAreaRight) {
                        return startRight - endAreaRight;
                    } else {
                        return dy;
                    }
                }
                if (startRight - dys <= getHeight()) {

                } else {
                    return dy;
                }
            } else if (dy < 0) {
                View firstChild = getChildAt(0);
                startPos = getPosition(firstChild);
                startLeft = getDecoratedTop(firstChild);
                startPos--;
                if (startPos < 0) {
                    int endAreaLeft = centered ? ((getHeight() - firstChild.getHeight()) / 2) : 0;
                    if (dys + startLeft > endAreaLeft) {
                        return -(endAreaLeft - startLeft);
                    } else {
                        return dy;
                    }
                }
                if (dys + startLeft >= 0) {

                } else {
                    return dy;
                }
            }
        }
        while (fillSpace >= 0 && startPos >= 0 && startPos < getItemCount()) {
            View scrap = recycler.getViewForPosition(startPos);
            if (dy > 0) {
                addView(scrap);
            } else {
                addView(scrap, 0);
            }
            measureChildWithMargins(scrap, 0, 0);
            if (dy > 0) {
                startLeft = startRight;
                startLeft += (startPos > __startPos) ? itemSpacing : 0;
                if (centered && startPos == __startPos) {
                    startLeft = (getHeight() - getDecoratedMeasuredHeight(scrap)) / 2;
                } else if (centered && startPos == 0) {
                    startLeft = (getHeight() - getDecoratedMeasuredHeight(scrap)) / 2;
                }
                startRight = startLeft + getDecoratedMeasuredHeight(scrap);
            } else {
                startRight = startLeft;
                startRight -= (startPos >= __startPos && startPos < getItemCount() - 1) ? itemSpacing : 0;
                startLeft = startRight - getDecoratedMeasuredHeight(scrap);
            }
            int top = startLeft;
            int left = (getWidth() - getDecoratedMeasuredWidth(scrap)) / 2;
            int bottom = startRight;
            int right = left + getDecoratedMeasuredWidth(scrap);
            layoutDecorated(scrap, left, top, right, bottom);
            if (scaleFactor != 1) {
                int center = getHeight() / 2;
                if (top < center && bottom > center) {
                    scrap.setScaleX(1);
                    scrap.setScaleY(1);
                } else {
                    scrap.setScaleX(scaleFactor);
                    scrap.setScaleY(scaleFactor);
                }
            }
            if (dy > 0) {
                startLeft += getDecoratedMeasuredHeight(scrap);
                startPos++;
            } else {
                startRight -= getDecoratedMeasuredHeight(scrap);
                startPos--;
            }
            fillSpace -= getDecoratedMeasuredHeight(scrap);
            fillSpace -= startPos > 0 ? itemSpacing : 0;
        }
        fillExtraViews(recycler);
        if (layoutPending) {
            layoutPending = false;
            // On a fresh layout, also place the item before the start position so it shows at the top edge.
            View currentView;
            if (centered && __startPos > 0 && (currentView = findViewByPosition(__startPos)) != null && currentView.getTop() - itemSpacing >= 0) {
                View scrap = recycler.getViewForPosition(__startPos - 1);
                addView(scrap, 0);
                if (null != scrap) {
                    measureChildWithMargins(scrap, 0, 0);
                    int bottom = currentView.getTop() - itemSpacing;
                    int top = bottom - getDecoratedMeasuredHeight(scrap);
                    int left = (getWidth() - getDecoratedMeasuredWidth(scrap)) / 2;
                    int right = left + getDecoratedMeasuredWidth(scrap);
                    layoutDecorated(scrap, left, top, right, bottom);
                    if (scaleFactor != 1) {
                        scrap.setScaleX(scaleFactor);
                        scrap.setScaleY(scaleFactor);
                    }
                }
            }
        }
        return dy;
    }

    /**
     * Called before the children move, so it tests whether a leading edge will cross the center
     * during this step. Example: with center 500, a child's left at 550 and dx 100, 550 - 100 =
     * 450 < 500, so onPagePreselected reports that child. A scroll of 0 reports nothing.
     */
    public final void dispatchPreselectHorizontal(int dx) {
        int center = getWidth() / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == null) {
                continue;
            }
            if (dx > 0) {
                if (child.getLeft() > center && child.getLeft() - dx < center) {
                    if (null != pageChangeListener) {
                        pageChangeListener.onPagePreselected(getPosition(child));
                    }
                }
            } else if (dx < 0) {
                if (child.getRight() < center && child.getRight() - dx > center) {
                    if (null != pageChangeListener) {
                        pageChangeListener.onPagePreselected(getPosition(child));
                    }
                }
            }
        }
    }

    /**
     * Called after the children have moved. For each visible child, it derives a scale from the
     * child's distance to its resting edge, measured in pages of width plus spacing. A child
     * leaving its rest shrinks from 1 toward scaleFactor, and one approaching grows from
     * scaleFactor toward 1.
     */
    public final void scaleHorizontal(int dx) {
        if (scaleFactor == 1) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == null) {
                continue;
            }
            if (child.getRight() < 0 || child.getLeft() > getWidth()) {
                continue;
            }
            if (dx == 0) {
                continue;
            }
            float scale;
            float maxDx = child.getWidth() + itemSpacing;
            if (dx > 0) {
                // Forward scrolling measures left edges against the resting left edge. Example:
                // with scaleFactor 0.8 and a page of 820, a left edge 410 right of the rest gives
                // per 0.5 and scale 0.5 * 0.2 + 0.8 = 0.9.
                int center = (centered ? ((getWidth() - child.getWidth()) / 2) : 0);
                float per = Math.abs(child.getLeft() - center) / maxDx;
                scale = (child.getLeft() < center) ? (1 - per * (1 - scaleFactor)) : ((1 - per) * (1 - scaleFactor) + scaleFactor);
            } else {
                // Backward scrolling measures right edges against the resting right edge. That
                // edge is 900 for a centered 800-wide item in a 1000-wide viewport, or the item's
                // own width when not centered.
                int center = (centered ? (child.getWidth() + ((getWidth() - child.getWidth()) / 2)) : child.getWidth());
                float per = Math.abs(child.getRight() - center) / maxDx;
                scale = (child.getRight() >= center) ? (1 - per * (1 - scaleFactor)) : ((1 - per) * (1 - scaleFactor) + scaleFactor);
            }
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }

    /**
     * Vertical twin of dispatchPreselectHorizontal, using top and bottom edges against the
     * vertical center.
     */
    public final void dispatchPreselectVertical(int dy) {
        int center = getHeight() / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == null) {
                continue;
            }
            if (dy > 0) {
                if (child.getTop() > center && child.getTop() - dy < center) {
                    if (null != pageChangeListener) {
                        pageChangeListener.onPagePreselected(getPosition(child));
                    }
                }
            } else if (dy < 0) {
                if (child.getBottom() < center && child.getBottom() - dy > center) {
                    if (null != pageChangeListener) {
                        pageChangeListener.onPagePreselected(getPosition(child));
                    }
                }
            }
        }
    }

    /**
     * Vertical twin of scaleHorizontal. It measures tops against the resting top when scrolling
     * forward and bottoms against the resting bottom when scrolling back, with a page of height
     * plus spacing.
     */
    public final void scaleVertical(int dy) {
        if (scaleFactor == 1) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == null) {
                continue;
            }
            if (child.getBottom() < 0 || child.getTop() > getHeight()) {
                continue;
            }
            if (dy == 0) {
                continue;
            }
            float scale;
            float maxDy = child.getHeight() + itemSpacing;
            if (dy > 0) {
                int center = (centered ? ((getHeight() - child.getHeight()) / 2) : 0);
                float per = Math.abs(child.getTop() - center) / maxDy;
                scale = (child.getTop() < center) ? (1 - per * (1 - scaleFactor)) : ((1 - per) * (1 - scaleFactor) + scaleFactor);
            } else {
                int center = (centered ? (child.getHeight() + ((getHeight() - child.getHeight()) / 2)) : child.getHeight());
                float per = Math.abs(child.getBottom() - center) / maxDy;
                scale = (child.getBottom() >= center) ? (1 - per * (1 - scaleFactor)) : ((1 - per) * (1 - scaleFactor) + scaleFactor);
            }
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }

    /**
     * Replaces the default fling with a step of exactly one position from currentPosition, but
     * only when the speed on the active axis exceeds the minimum fling velocity. Returning true
     * consumes the fling; returning false leaves it to RecyclerView.
     */
    public RecyclerView.OnFlingListener flingListener = new RecyclerView.OnFlingListener() {
        @Override
        public boolean onFling(int velocityX, int velocityY) {
            int minFlingVelocity = recyclerView.getMinFlingVelocity();
            scroller.fling(0, 0, velocityX, velocityY, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
            if (!(recyclerView.getLayoutManager() instanceof MPSwiperLayoutManager)) {
                return false;
            }
            MPSwiperLayoutManager lm = (MPSwiperLayoutManager) recyclerView.getLayoutManager();
            if (lm.getOrientation() == 1) {
                if (Math.abs(velocityY) > minFlingVelocity) {
                    int position = lm.getCurrentPosition();
                    if (velocityY > 0) {
                        position++;
                    } else {
                        position--;
                    }
                    // RecyclerView forwards this to smoothScrollToPosition below. When the step
                    // leaves the range, such as position -1 from the first item, that method snaps
                    // back instead.
                    recyclerView.smoothScrollToPosition(position);
                    return true;
                }
            } else if (lm.getOrientation() == 0) {
                if (Math.abs(velocityX) > minFlingVelocity) {
                    int position = lm.getCurrentPosition();
                    if (velocityX > 0) {
                        position++;
                    } else {
                        position--;
                    }
                    recyclerView.smoothScrollToPosition(position);
                    return true;
                }
            }
            return false;
        }
    };

    /**
     * Ignores out-of-range positions. Otherwise it marks the position as both pending and current
     * and requests a layout, where onLayoutChildren places it as the start item without animation.
     */
    @Override
    public void scrollToPosition(int position) {
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        pendingPosition = position;
        currentPosition = position;
        layoutPending = true;
        requestLayout();
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
    }

    /**
     * Adds at most one neighbour past each end of the laid-out children, and only when centered or
     * circular. Any exception raised while doing so is logged and swallowed, so layout and
     * scrolling go on.
     */
    public final void fillExtraViews(RecyclerView.Recycler recycler) {
        if (getChildCount() <= 0) {
            return;
        }
        try {
            if (isVertical()) {
                if (centered || circular) {
                    fillVerticalEdges(recycler);
                }
            } else if (isHorizontal()) {
                if (centered || circular) {
                    fillHorizontalEdges(recycler);
                }
            }
        } catch (Exception e) {
            LogUtil.logError(e.getMessage());
        }
    }

    /**
     * The last child gets a successor one gap after its right edge when its left edge is not past
     * the viewport's right edge. The first child gets a predecessor one gap before it when its
     * left edge is at or left of 0. No scale is set on these views here.
     */
    public final void fillHorizontalEdges(RecyclerView.Recycler recycler) {
        View rightEdgeView;
        rightEdgeView = getChildAt(getChildCount() - 1);
        if (rightEdgeView.getLeft() <= getWidth()) {
            int position = getPosition(rightEdgeView) + 1;
            if (position < getItemCount()) {
                View view = recycler.getViewForPosition(position);
                addView(view);
                measureChildWithMargins(view, 0, 0);
                int top = (getHeight() - getDecoratedMeasuredHeight(view)) / 2;
                int bottom = top + getDecoratedMeasuredHeight(view);
                int left = rightEdgeView.getRight() + itemSpacing;
                int r = left + getDecoratedMeasuredWidth(view);
                layoutDecorated(view, left, top, r, bottom);
            }
        }
        View leftEdgeView = getChildAt(0);
        // getChildAt(0) is read after the append, which only adds at the end, so it is still the
        // first child.
        if (leftEdgeView.getLeft() <= 0) {
            int position = getPosition(leftEdgeView) - 1;
            if (position >= 0) {
                View view = recycler.getViewForPosition(position);
                addView(view, 0);
                measureChildWithMargins(view, 0, 0);
                int top = (getHeight() - getDecoratedMeasuredHeight(view)) / 2;
                int bottom = top + getDecoratedMeasuredHeight(view);
                int right = leftEdgeView.getLeft() - itemSpacing;
                int left = right - getDecoratedMeasuredWidth(view);
                layoutDecorated(view, left, top, right, bottom);
            }
        }
    }

    /**
     * Vertical twin of fillHorizontalEdges, using tops and bottoms, with items centered
     * horizontally.
     */
    public final void fillVerticalEdges(RecyclerView.Recycler recycler) {
        View bottomEdgeView;
        bottomEdgeView = getChildAt(getChildCount() - 1);
        if (bottomEdgeView.getTop() <= getHeight()) {
            int position = getPosition(bottomEdgeView) + 1;
            if (position < getItemCount()) {
                View view = recycler.getViewForPosition(position);
                addView(view);
                measureChildWithMargins(view, 0, 0);
                int top = bottomEdgeView.getBottom() + itemSpacing;
                int bottom = top + getDecoratedMeasuredHeight(view);
                int left = (getWidth() - getDecoratedMeasuredWidth(view)) / 2;
                int right = left + getDecoratedMeasuredWidth(view);
                layoutDecorated(view, left, top, right, bottom);
            }
        }
        View topEdgeView = getChildAt(0);
        if (topEdgeView.getTop() <= 0) {
            int position = getPosition(topEdgeView) - 1;
            if (position >= 0) {
                View view = recycler.getViewForPosition(position);
                addView(view, 0);
                measureChildWithMargins(view, 0, 0);
                int bottom = topEdgeView.getTop() - itemSpacing;
                int top = bottom - getDecoratedMeasuredHeight(view);
                int left = (getWidth() - getDecoratedMeasuredWidth(view)) / 2;
                int right = left + getDecoratedMeasuredWidth(view);
                layoutDecorated(view, left, top, right, bottom);
            }
        }
    }

    /**
     * Only the sign of dx matters. Forward scrolling removes leading children whose right edge is
     * at or left of 0, stopping at the first one still visible. Backward scrolling removes
     * trailing children whose left edge is past the width plus one pixel.
     */
    public final void recycleHorizontal(int dx, RecyclerView.Recycler recycler) {
        // Views are collected first and removed afterwards, so removal does not shift the indexes
        // being walked.
        LinkedList<View> removeChilds = new LinkedList<>();
        if (dx > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (getDecoratedRight(child) > 0) {
                    break;
                }
                removeChilds.add(child);
            }
        } else if (dx < 0) {
            for (int i = getChildCount() - 1; i >= 0; i--) {
                View child = getChildAt(i);
                if (getDecoratedLeft(child) <= getWidth() + 1) {
                    break;
                }
                removeChilds.add(child);
            }
        }
        for (View removeView : removeChilds) {
            removeAndRecycleView(removeView, recycler);
        }
        removeChilds.clear();
    }

    /**
     * Vertical twin of recycleHorizontal, checking bottoms against 0 and tops against the height
     * plus one.
     */
    public final void recycleVertical(int dy, RecyclerView.Recycler recycler) {
        LinkedList<View> removeChilds = new LinkedList<>();
        if (dy > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (getDecoratedBottom(child) > 0) {
                    break;
                }
                removeChilds.add(child);
            }
        } else if (dy < 0) {
            for (int i = getChildCount() - 1; i >= 0; i--) {
                View child = getChildAt(i);
                if (getDecoratedTop(child) <= getHeight() + 1) {
                    break;
                }
                removeChilds.add(child);
            }
        }
        for (View removeView : removeChilds) {
            removeAndRecycleView(removeView, recycler);
        }
        removeChilds.clear();
    }

    @Override
    public boolean canScrollHorizontally() {
        return isHorizontal();
    }

    @Override
    public boolean canScrollVertically() {
        return isVertical();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public int getOrientation() {
        return orientation;
    }

    public final boolean isHorizontal() {
        return orientation == 0;
    }

    public final boolean isVertical() {
        return orientation == 1;
    }

    /**
     * The order matters. The fill adds views and yields the allowed distance, preselect reads
     * edges before the move, the offset moves content by the negated distance, scaling reads edges
     * after it, and recycling drops what left. Returning less than dy stops the scroll at an end.
     */
    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Start position 0 applies only when no child exists; otherwise the fill starts next to
        // the outermost child.
        int ret = fillVertical(dy, 0, recycler);
        dispatchPreselectVertical(ret);
        offsetChildrenVertical(-ret);
        scaleVertical(ret);
        recycleVertical(ret, recycler);
        return ret;
    }

    /**
     * Same sequence as scrollVerticallyBy, except that recycling receives the requested dx rather
     * than the returned distance. Only its sign is used there.
     */
    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int ret = fillHorizontal(dx, 0, recycler);
        dispatchPreselectHorizontal(ret);
        offsetChildrenHorizontal(-ret);
        scaleHorizontal(ret);
        recycleHorizontal(dx, recycler);
        return ret;
    }

    /**
     * Registers the scroll listener that snaps on idle and the fling listener that steps one page.
     * Removing the scroll listener before adding it keeps a single registration.
     */
    public MPSwiperLayoutManager(MPSwiperRecyclerView recyclerView) {
        super();
        this.recyclerView = recyclerView;
        this.recyclerView.removeOnScrollListener(scrollListener);
        this.recyclerView.addOnScrollListener(scrollListener);
        scroller = new Scroller(recyclerView.getContext(), new DecelerateInterpolator());
        this.recyclerView.setOnFlingListener(flingListener);
    }

    /**
     * This and the following setters only assign their field and request no layout, so changes
     * show at the next layout or scroll.
     */
    public void setCentered(boolean centered) {
        this.centered = centered;
    }

    public void setCircular(boolean circular) {
        this.circular = circular;
    }

    public void setItemSpacing(int itemSpacing) {
        this.itemSpacing = itemSpacing;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setPageChangeListener(OnPageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    /**
     * Accepts only values from 0 up to, but not including, 1. Anything else, including 1, is
     * ignored and the previous factor stays.
     */
    public void setScaleFactor(float scaleFactor) {
        if (scaleFactor >= 0 && scaleFactor < 1) {
            this.scaleFactor = scaleFactor;
        }
    }

    /**
     * currentPosition is set first. If the position's view is attached, its leading edge is
     * scrolled to its resting place: half the leftover space when centered, otherwise 0. An
     * out-of-range or detached position snaps instead, and the snap then overwrites
     * currentPosition with the item it chose.
     */
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        if (position < 0 || position >= getItemCount()) {
            snapToCenter();
        } else {
            currentPosition = position;
            View ret = findViewByPosition(position);
            if (null != ret) {
                if (isHorizontal()) {
                    int left = ret.getLeft();
                    int real_area_left = centered ? ((getWidth() - ret.getWidth()) / 2) : 0;
                    this.recyclerView.smoothScrollBy(left - real_area_left, 0);
                } else {
                    int top = ret.getTop();
                    int real_area_top = centered ? ((getHeight() - ret.getHeight()) / 2) : 0;
                    this.recyclerView.smoothScrollBy(0, top - real_area_top);
                }
            } else {
                snapToCenter();
            }
        }
    }

    /**
     * onPagePreselected fires while scrolling when an item's leading edge crosses the viewport
     * center. onPageSettled fires from snapping, with the position chosen as current.
     */
    public interface OnPageChangeListener {
        void onPagePreselected(int index);

        void onPageSettled(int index);
    }
}
