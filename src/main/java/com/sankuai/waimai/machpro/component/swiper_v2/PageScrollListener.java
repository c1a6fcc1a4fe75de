/*
 * Derives page-scroll progress from raw RecyclerView scrolls and passes it to one
 * OnPageChangeCallback. The constructor reads the pager's RecyclerView and its layout manager,
 * which must already be a LinearLayoutManager. Each onScrolled measures how far the first visible
 * page has moved past the pager's pagePadding and reports its position, that distance as a
 * fraction of the page size, and the distance in pixels; scroll state changes are forwarded
 * unchanged.
 */
package com.sankuai.waimai.machpro.component.swiper_v2;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PageScrollListener extends RecyclerView.OnScrollListener {
    static {
        PaladinFacade.recordId(-1048577422817512946L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public MPViewPager pager;

    /**
     * Receiver of forwarded events; both callbacks check it for null, so events are dropped until
     * setListener is called.
     */
    public MPViewPager.OnPageChangeCallback listener;

    public PageScrollListener(MPViewPager pager) {
        if (PatchProxy.isSupport(new Object[]{pager}, this, changeQuickRedirect, 8142442)) {
            PatchProxy.accessDispatch(new Object[]{pager}, this, changeQuickRedirect, 8142442);
            return;
        }

        this.pager = pager;
        this.recyclerView = pager.getRecyclerView();
        this.layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (PatchProxy.isSupport(new Object[]{recyclerView, newState}, this, changeQuickRedirect, 8211645)) {
            PatchProxy.accessDispatch(new Object[]{recyclerView, newState}, this, changeQuickRedirect, 8211645);
            return;
        }

        super.onScrollStateChanged(recyclerView, newState);
        if (listener != null) {
            listener.onPageScrollStateChanged(newState);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (PatchProxy.isSupport(new Object[]{recyclerView, dx, dy}, this, changeQuickRedirect, 12512029)) {
            PatchProxy.accessDispatch(new Object[]{recyclerView, dx, dy}, this, changeQuickRedirect, 12512029);
            return;
        }

        super.onScrolled(recyclerView, dx, dy);

        // Nothing is reported while the list has no visible item or its view cannot be found.
        int position = layoutManager.findFirstVisibleItemPosition();

        if (position == RecyclerView.NO_POSITION) {
            return;
        }

        View view = layoutManager.findViewByPosition(position);

        if (view == null) {
            return;
        }

        int len = 0;
        int totalLen = 0;
        //区分横向纵向布局的取值方案
        if (layoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL) {
            // Distance the page's leading edge has moved past the padding edge: with pagePadding
            // 20 and a page whose left is -80, len is 100.
            len = pager.pagePadding - view.getLeft();
            totalLen = view.getWidth();
        } else {
            len = pager.pagePadding - view.getTop();
            totalLen = view.getHeight();
        }
        // 边距情况下可能出现为负数的情况
        if (len < 0) {
            len = 0;
        }
        // With a width of 400 the example gives 0.25; a zero-size page reports 0 instead of
        // dividing by zero.
        float offsetPercent = totalLen == 0 ? 0 : len * 1.f / totalLen;
        if (listener != null) {
            listener.onPageScrolled(position, offsetPercent, len);
        }
    }

    public void setListener(MPViewPager.OnPageChangeCallback listener) {
        this.listener = listener;
    }
}
