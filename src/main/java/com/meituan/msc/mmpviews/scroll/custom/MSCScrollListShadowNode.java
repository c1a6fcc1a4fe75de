/*
 * Holds the props of a list node: padding parsed into pixels from a top, right, bottom, left
 * array, and the enableDispose flag. Each setter converts its Dynamic with DynamicConverter. Child
 * bookkeeping comes from MSCVirtualShadowNode.
 */
package com.meituan.msc.mmpviews.scroll.custom;

import android.graphics.Rect;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.ReadableArray;
import com.meituan.msc.jse.bridge.ReadableType;
import com.meituan.msc.mmpviews.util.DynamicConverter;
import com.meituan.msc.uimanager.PixelUtil;
import com.meituan.msc.uimanager.annotations.ReactProp;

public class MSCScrollListShadowNode extends MSCVirtualShadowNode {
    static {
        PaladinFacade.recordId(-3894106059312510L);
    }

    public MSCScrollListShadowNode(ReactContext reactContext) {
        super(reactContext);
    }

    /**
     * Null until a padding array is received.
     */
    public Rect padding;

    @ReactProp(name = "padding")
    public void setPadding(Dynamic padding) {
        // A null Dynamic or a non-array value keeps the current padding.
        if (padding == null) {
            return;
        }
        if (padding.getType() == ReadableType.Array) {
            Rect r = new Rect();
            ReadableArray rArray = padding.asArray();
            // Entries map in order to top, right, bottom and left, and absent ones stay 0. For
            // example, [10, 20] sets only top and right, each through toPixel.
            if (rArray.size() > 0) {
                r.top = (int) PixelUtil.toPixel(DynamicConverter.toDouble(rArray.getDynamic(0)));
            }
            if (rArray.size() > 1) {
                r.right = (int) PixelUtil.toPixel(DynamicConverter.toDouble(rArray.getDynamic(1)));
            }
            if (rArray.size() > 2) {
                r.bottom = (int) PixelUtil.toPixel(DynamicConverter.toDouble(rArray.getDynamic(2)));
            }
            if (rArray.size() > 3) {
                r.left = (int) PixelUtil.toPixel(DynamicConverter.toDouble(rArray.getDynamic(3)));
            }
            this.padding = r;
            // A single negative side zeroes all four sides.
            if (this.padding.top < 0 || this.padding.left < 0 || this.padding.right < 0 || this.padding.bottom < 0) {
                this.padding = new Rect(0, 0, 0, 0);
            }
        }
    }

    /**
     * false until the enableDispose prop is set through DynamicConverter.toBoolean.
     */
    public boolean disposeEnabled;

    @ReactProp(name = "enableDispose")
    public void setEnableDispose(Dynamic enableDispose) {
        this.disposeEnabled = DynamicConverter.toBoolean(enableDispose);
    }
}
