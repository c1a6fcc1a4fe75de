/*
 * Hands out one lazily made page frame per swiper cell: create() gives an empty holder,
 * setViewPager() must follow, and the first getView() builds a full-size FrameLayout in the
 * pager's context that every later call returns.
 */
package com.sankuai.waimai.machpro.component.swiper;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sankuai.waimai.machpro.component.swiper_v2.MPViewPager;

/**
 * The view of one swiper page: a frame filling the pager, into which the page's cell is put.
 */
public class SwiperCellContainer {
    private MPViewPager viewPager;
    private FrameLayout view;

    public static SwiperCellContainer create() {
        return new SwiperCellContainer();
    }

    public void setViewPager(MPViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /** The page view; the pager must be set first, since the view is made in the pager's context. */
    public FrameLayout getView() {
        // Built once, so a pager set later does not change a frame that already exists.
        if (view == null) {
            view = new FrameLayout(viewPager.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return view;
    }
}
