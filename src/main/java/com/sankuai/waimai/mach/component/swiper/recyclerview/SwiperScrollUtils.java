/*
 * Scrolls a RecyclerView so the page at a given position lines up, using the relative offset that
 * ViewPagerLayoutManager computes and applying it along the manager's orientation.
 */
package com.sankuai.waimai.mach.component.swiper.recyclerview;

import android.support.v7.widget.RecyclerView;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SwiperScrollUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-2535023538488164173L);
    }

    public static void scrollToPageOffset(RecyclerView recyclerView, ViewPagerLayoutManager viewPagerLayoutManager, int position) {
        Object[] objArr = {recyclerView, viewPagerLayoutManager, new Integer(position)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If a patch is registered for this method, PatchProxy runs it in place of the body, and
        // the method returns.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4351307)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4351307);
            return;
        }
        // A null view or layout manager makes this a no-op. Orientation 1 (vertical in
        // RecyclerView's constants) scrolls along y and any other value along x, by the offset
        // from the current position.
        if (recyclerView != null && viewPagerLayoutManager != null) {
            int offset = viewPagerLayoutManager.getOffsetToPosition(position);
            if (viewPagerLayoutManager.getOrientation() == 1) {
                recyclerView.scrollBy(0, offset);
            } else {
                recyclerView.scrollBy(offset, 0);
            }
        }
    }
}
