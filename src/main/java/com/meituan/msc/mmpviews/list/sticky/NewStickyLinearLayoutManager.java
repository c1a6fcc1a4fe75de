/*
 * Linear layout manager that reports its own scroll, attach, detach, layout and recycle events to
 * a StickyHelper built from the orientation and offset provider. Each scroll report carries the
 * position from g2 and either the scrolled amount or zero, chosen by stickyEnabled, which
 * enableSticky and disableSticky set. setSticky goes straight to the helper. The helper hears of
 * attach and detach before the superclass acts, but of completed layout and recycling only after
 * the superclass has finished.
 */
package com.meituan.msc.mmpviews.list.sticky;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.mmpviews.list.MSCLinearLayoutManager;

public class NewStickyLinearLayoutManager extends MSCLinearLayoutManager implements StickyLayout {

    static {
        PaladinFacade.recordId(5862953068563047847L);
    }

    public NewStickyLinearLayoutManager(Context context, int orientation, boolean reverseLayout, StickyOffsetProvider stickyOffsetProvider) {
        super(context, orientation, reverseLayout);
        stickyHelper = new StickyHelper(orientation, stickyOffsetProvider);
    }

    public final StickyHelper stickyHelper;
    /**
     * Read on every nonzero scroll. It starts false, so scroll amounts reach the helper unchanged
     * until enableSticky is called.
     */
    public boolean stickyEnabled = false;

    /**
     * Only a nonzero result from the superclass reaches the helper. A result of 12 gives
     * onScroll(g2(), 12, false) while stickyEnabled is false, and onScroll(g2(), 0, true) once it
     * is true. The amount itself is always returned unchanged.
     */
    @Override
    public int B1(int dx, RecyclerView.t recycler, RecyclerView.State state) {
        int x = super.B1(dx, recycler, state);
        if (Math.abs(x) > 0) {
            stickyHelper.onScroll(g2(), stickyEnabled ? 0 : x, stickyEnabled);
        }
        return x;
    }

    @Override
    public int D1(int dy, RecyclerView.t recycler, RecyclerView.State state) {
        int y = super.D1(dy, recycler, state);
        if (Math.abs(y) > 0) {
            stickyHelper.onScroll(g2(), stickyEnabled ? 0 : y, stickyEnabled);
        }
        return y;
    }

    /**
     * The provider calls g2 again on every request, so the helper can later read a current
     * position rather than only the one passed here.
     */
    @Override
    public void K0(RecyclerView view) {
        stickyHelper.onAttached(view, g2(), new StickyHelper.PositionProvider() {
            @Override
            public int getFirstVisiblePosition() {
                return g2();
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
        stickyHelper.onLayoutCompleted(g2());
    }

    @Override
    public void p1(RecyclerView.t recycler) {
        super.p1(recycler);
        stickyHelper.onRecycle();
    }

    /**
     * C1 is answered by calling the superclass I2 with the position and a second argument of 0,
     * not by the superclass C1.
     */
    @Override
    public void C1(int position) {
        super.I2(position, 0);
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
}
