/*
 * Shifts each page of an MPViewPager along the pager's scroll axis by a fixed pixel amount scaled
 * by the page's relative position, so neighbouring pages move toward or away from the current one.
 * transformPage looks up the owning pager on every call to read its orientation, then sets a
 * translation on the page.
 */
package com.sankuai.waimai.machpro.component.swiper_v2;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewParent;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class OffsetPageTransformer implements MPViewPager.PageTransformer {
    static {
        PaladinFacade.recordId(8981730936469792672L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Pixels per unit of position; a negative value shifts pages the opposite way.
     */
    public int offset;

    public OffsetPageTransformer(int offset) {
        if (PatchProxy.isSupport(new Object[]{offset}, this, changeQuickRedirect, 4618961)) {
            PatchProxy.accessDispatch(new Object[]{offset}, this, changeQuickRedirect, 4618961);
            return;
        }
        this.offset = offset;
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        if (PatchProxy.isSupport(new Object[]{page, position}, this, changeQuickRedirect, 6687531)) {
            PatchProxy.accessDispatch(new Object[]{page, position}, this, changeQuickRedirect, 6687531);
            return;
        }
        MPViewPager viewPager = findViewPager(page);
        // Linear in position: with offset 40, a page at position 0.75 moves 30 px and the page at
        // position 0 stays put.
        final float offset = this.offset * position;
        // 0 为横向
        if (viewPager.getOrientation() == 0) {
            page.setTranslationX(offset);
        } else {
            page.setTranslationY((offset));
        }
    }

    /**
     * Expects the page to sit directly inside a RecyclerView that is itself a direct child of an
     * MPViewPager; any other hierarchy throws IllegalStateException, so this works only on pages
     * attached in that layout.
     */
    public final MPViewPager findViewPager(@NonNull View page) {
        if (PatchProxy.isSupport(new Object[]{page}, this, changeQuickRedirect, 2104451)) {
            return (MPViewPager) PatchProxy.accessDispatch(new Object[]{page}, this, changeQuickRedirect, 2104451);
        }
        ViewParent parent = page.getParent();
        ViewParent parentParent = parent.getParent();

        if (parent instanceof RecyclerView && parentParent instanceof MPViewPager) {
            return (MPViewPager) parentParent;
        }

        throw new IllegalStateException(
                "Expected the page view to be managed by a ViewPager2 instance.");
    }
}
