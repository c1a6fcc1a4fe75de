/*
 * Keeps, for one swiper item, the boolean its base dispatchUpdates returned on the last layout
 * pass. SwiperShadowNode reads this flag in afterLayout to decide whether to re-measure the item,
 * then clears it with resetVisible.
 */
package com.meituan.msc.mmpviews.swiper;

import android.support.annotation.Nullable;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.uimanager.LayoutCollector;
import com.meituan.msc.uimanager.UIViewOperationQueue;

public class SwiperItemShadowNode extends MPLayoutShadowNode {
    static {
        PaladinFacade.recordId(-649378866413838712L);
    }

    public boolean visible = false;

    @Override
    public boolean dispatchUpdates(float parentX, float parentY, UIViewOperationQueue uiViewOperationQueue, @Nullable LayoutCollector collector) {
        visible = super.dispatchUpdates(parentX, parentY, uiViewOperationQueue, collector);
        return visible;
    }

    public boolean getVisible() {
        return visible;
    }

    public void resetVisible() {
        this.visible = false;
    }
}
