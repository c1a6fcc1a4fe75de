/*
 * Grid layout manager that forwards the same sticky events to a StickyHelper as the linear manager
 * does. Only D1 scrolling is reported here. The helper is told of attach and detach before the
 * superclass, and of layout completion and recycling after it. stickyEnabled decides whether
 * scroll amounts reach the helper or are replaced by zero.
 */
package com.meituan.msc.mmpviews.list.sticky;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.meituan.android.paladin.PaladinFacade;

public class StickyGridLayoutManager extends GridLayoutManager implements StickyLayout {

    static {
        PaladinFacade.recordId(-2899632459581643617L);
    }

    public StickyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout,
                                   StickyOffsetProvider stickyOffsetProvider) {
        super(context, spanCount, orientation, reverseLayout);
        stickyHelper = new StickyHelper(orientation, stickyOffsetProvider);
    }

    public final StickyHelper stickyHelper;
    /**
     * Starts false; enableSticky and disableSticky are the only methods here that change it.
     */
    public boolean stickyEnabled = false;

    /**
     * A zero result from the superclass is not reported. With stickyEnabled true, a result of -8
     * becomes onScroll(g2(), 0, true); with it false, the helper gets -8.
     */
    @Override
    public int D1(int dy, RecyclerView.t recycler, RecyclerView.State state) {
        int y = super.D1(dy, recycler, state);
        if (Math.abs(y) > 0) {
            stickyHelper.onScroll(g2(), stickyEnabled ? 0 : y, stickyEnabled);
        }
        return y;
    }

    @Override
    public void K0(RecyclerView view) {
        // Positions come from g2 both now and on every later provider call, so the helper is not
        // tied to the value it was attached with.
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
}
