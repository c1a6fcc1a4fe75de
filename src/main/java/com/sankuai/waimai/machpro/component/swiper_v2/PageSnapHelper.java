/*
 * Decides where an MPViewPager's RecyclerView comes to rest after a drag or fling. For alignment
 * type 0 it snaps a page's start edge to the RecyclerView's start, using lazily built
 * OrientationHelpers chosen by the pager's orientation; other alignments use PagerSnapHelper's
 * behaviour. findSnapView may first pick a visible page before deferring to the parent class.
 */
package com.sankuai.waimai.machpro.component.swiper_v2;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.PagerSnapHelper;
import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.machpro.MachProConfig;

public class PageSnapHelper extends PagerSnapHelper {
    static {
        PaladinFacade.recordId(4472740323689317349L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built on first use from the layout manager passed in, then reused.
     */
    public OrientationHelper horizontalHelper;
    public OrientationHelper verticalHelper;
    public MPViewPager pager;

    public PageSnapHelper(MPViewPager pager) {
        if (PatchProxy.isSupport(new Object[]{pager}, this, changeQuickRedirect, 5487274)) {
            PatchProxy.accessDispatch(new Object[]{pager}, this, changeQuickRedirect, 5487274);
            return;
        }

        this.pager = pager;
    }

    @Override
    @Nullable
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        if (PatchProxy.isSupport(new Object[]{layoutManager, targetView}, this, changeQuickRedirect, 4860173)) {
            return (int[]) PatchProxy.accessDispatch(new Object[]{layoutManager, targetView}, this, changeQuickRedirect, 4860173);
        }

        // Index 0 is the x distance and index 1 the y distance; the unused axis stays 0.
        int[] out = new int[2];

        //元素居左
        if (pager.getAlignmentType() == 0) {
            if (pager.getOrientation() == 0) {
                if (horizontalHelper == null) {
                    horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
                }
                // The decorated start is the page's leading edge relative to the RecyclerView, so
                // scrolling by it lands that edge at 0: a page starting at 120 px needs 120 px,
                // one at -40 px a scroll back of 40.
                out[0] = horizontalHelper.getDecoratedStart(targetView);
            } else {
                if (verticalHelper == null) {
                    verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
                }
                out[1] = verticalHelper.getDecoratedStart(targetView);
            }
        } else { //其他对齐方式交由父类计算
            out[0] = 0;
            return super.calculateDistanceToFinalSnap(layoutManager, targetView);
        }
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (PatchProxy.isSupport(new Object[]{layoutManager}, this, changeQuickRedirect, 4813060)) {
            return (View) PatchProxy.accessDispatch(new Object[]{layoutManager}, this, changeQuickRedirect, 4813060);
        }

        //开关打开且元素居左时，优先取可见位置上的页面
        if (MachProConfig.getInstance().verboseLog && pager.getAlignmentType() == 0) {
            final LinearLayoutManager lm = (LinearLayoutManager) layoutManager;
            // A fully visible page wins; failing that the first partly visible one, and with
            // neither the parent's choice applies.
            final int position = lm.findFirstCompletelyVisibleItemPosition();
            if (position != RecyclerView.NO_POSITION) {
                return layoutManager.findViewByPosition(position);
            }
            final int position2 = lm.findFirstVisibleItemPosition();
            if (position2 != RecyclerView.NO_POSITION) {
                return layoutManager.findViewByPosition(position2);
            }
        }

        return super.findSnapView(layoutManager);
    }
}
