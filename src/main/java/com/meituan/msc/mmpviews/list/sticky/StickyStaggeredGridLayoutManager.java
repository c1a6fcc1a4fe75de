/*
 * Staggered grid layout manager that drives a StickyHelper the same way the other sticky managers
 * do. Unlike them, it takes the position it reports from firstVisiblePosition instead of g2. Only
 * D1 scrolling is forwarded, and only when nonzero, with the amount replaced by zero while
 * stickyEnabled is true. Attach and detach reach the helper before the superclass; layout
 * completion and recycling reach it after.
 */
package com.meituan.msc.mmpviews.list.sticky;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.meituan.android.paladin.PaladinFacade;

public class StickyStaggeredGridLayoutManager extends StaggeredGridLayoutManager implements StickyLayout {

    static {
        PaladinFacade.recordId(5447940946511030727L);
    }

    public StickyStaggeredGridLayoutManager(int spanCount, int orientation, StickyOffsetProvider stickyOffsetProvider) {
        super(spanCount, orientation);
        stickyHelper = new StickyHelper(orientation, stickyOffsetProvider);
    }

    public final StickyHelper stickyHelper;
    /**
     * False until enableSticky runs, so scroll amounts are passed through by default.
     */
    public boolean stickyEnabled = false;

    /**
     * firstVisiblePosition is evaluated only after the superclass has scrolled, so the helper
     * receives the position after the move.
     */
    @Override
    public int D1(int dy, RecyclerView.t recycler, RecyclerView.State state) {
        int y = super.D1(dy, recycler, state);
        if (Math.abs(y) > 0) {
            stickyHelper.onScroll(firstVisiblePosition(), stickyEnabled ? 0 : y, stickyEnabled);
        }
        return y;
    }

    @Override
    public void K0(RecyclerView view) {
        // The position is computed once for the attach call and again on every later provider
        // request.
        stickyHelper.onAttached(view, firstVisiblePosition(), new StickyHelper.PositionProvider() {
            @Override
            public int getFirstVisiblePosition() {
                return firstVisiblePosition();
            }
        });
        super.K0(view);
    }

    @Override
    public void M0(RecyclerView view, RecyclerView.t recycler) {
        stickyHelper.onDetached();
        super.M0(view, recycler);
    }

    @Override
    public void b1(RecyclerView.t recycler, RecyclerView.State state) {
        super.b1(recycler, state);
        stickyHelper.onLayoutCompleted(firstVisiblePosition());
    }

    @Override
    public void p1(@NonNull RecyclerView.t recycler) {
        super.p1(recycler);
        stickyHelper.onRecycle();
    }

    @Override
    public void setSticky(boolean sticky) {
        stickyHelper.setSticky(sticky);
    }

    @Override
    public void disableSticky() {
        stickyEnabled = false;
    }

    @Override
    public void enableSticky() {
        stickyEnabled = true;
    }

    // First visible item of the first span.
    public final int firstVisiblePosition() {
        // n2 is queried with null on each call and only element 0 of its result is used, so
        // nothing is cached between calls.
        int[] firstVisibleItemsOfLane = n2(null);
        return firstVisibleItemsOfLane[0];
    }
}
