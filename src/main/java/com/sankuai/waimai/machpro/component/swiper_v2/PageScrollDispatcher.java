/*
 * Turns pager scroll callbacks into per-page positions and feeds each attached page to one
 * PageTransformer. onPageScrolled receives the first visible adapter position and the fraction
 * scrolled past it, and each child the LinearLayoutManager currently holds gets its distance from
 * that point in page units. Page selection and scroll state changes are ignored.
 */
package com.sankuai.waimai.machpro.component.swiper_v2;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PageScrollDispatcher extends MPViewPager.OnPageChangeCallback {
    static {
        PaladinFacade.recordId(-6867200533941292948L);
    }
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Transformer to drive; while it is null onPageScrolled does nothing.
     */
    public MPViewPager.PageTransformer listener;
    public LinearLayoutManager layoutManager;

    public PageScrollDispatcher(LinearLayoutManager layoutManager) {
        if (PatchProxy.isSupport(new Object[]{layoutManager}, this, changeQuickRedirect, 1119152)) {
            PatchProxy.accessDispatch(new Object[]{layoutManager}, this, changeQuickRedirect, 1119152);
            return;
        }

        this.layoutManager = layoutManager;
    }

    @Override
    public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels) {
        if (PatchProxy.isSupport(new Object[]{pos, positionOffset, positionOffsetPixels}, this, changeQuickRedirect, 7115262)) {
            PatchProxy.accessDispatch(new Object[]{pos, positionOffset, positionOffsetPixels}, this, changeQuickRedirect, 7115262);
            return;
        }

        if (listener == null) {
            return;
        }
        // A child's position is its adapter distance from pos minus the scrolled fraction: with
        // pos 3 and positionOffset 0.25, child 3 gets -0.25, child 4 gets 0.75 and child 2 gets
        // -1.25.
        float transformOffset = -positionOffset;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            final View view = layoutManager.getChildAt(i);
            if (view == null) {
                continue;
            }
            int currentPos = layoutManager.getPosition(view);
            float viewOffset = transformOffset + (currentPos - pos);

            listener.transformPage(view, viewOffset);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    public MPViewPager.PageTransformer getListener() {
        return listener;
    }

    public void setListener(@Nullable MPViewPager.PageTransformer listener) {
        this.listener = listener;
    }
}
