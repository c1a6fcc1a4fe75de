/*
 * Holds the offsetTop prop of a nested-scroll body as a layout shadow node. The value is stored
 * exactly as received, with no pixel conversion, and stays -1 until the prop first arrives.
 */
package com.meituan.msc.mmpviews.scroll.nested;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.util.DynamicConverter;
import com.meituan.msc.uimanager.annotations.ReactProp;

public class MSCNestedScrollBodyShadowNode extends MPLayoutShadowNode {
    static {
        PaladinFacade.recordId(8855465481920251292L);
    }
    /**
     * offsetTop, default -1
     */
    public double offsetTop = -1;

    @ReactProp(name = "offsetTop")
    public void setOffsetTop(Dynamic value) {
        // Unlike the sticky header, the number is kept in its raw unit.
        offsetTop = DynamicConverter.toDouble(value);
    }

    public double getOffsetTop() {
        return offsetTop;
    }
}
