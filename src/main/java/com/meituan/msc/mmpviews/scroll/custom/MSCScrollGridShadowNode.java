/*
 * Holds the layout props of a grid list node: grid type, padding, cross-axis count and extent,
 * gaps and a dispose flag. Each @ReactProp setter converts its Dynamic with DynamicConverter.
 * Padding and gaps are scaled with PixelUtil.toPixel, while count and extent are truncated to int
 * without scaling. Child handling comes from MSCVirtualShadowNode.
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

public class MSCScrollGridShadowNode extends MSCVirtualShadowNode {
    static {
        PaladinFacade.recordId(-5683984400398411705L);
    }
    /**
     * Defaults until props arrive: type "masonry" with 2 items across, and zero extent and gaps.
     */
    public String gridType = "masonry";
    /**
     * Stays null until a padding array is received.
     */
    public Rect padding;
    public int crossAxisCount = 2;
    public int maxCrossAxisExtent = 0;

    public int mainAxisGap = 0;
    public int crossAxisGap = 0;
    public boolean disposeEnabled = false;

    public MSCScrollGridShadowNode(ReactContext reactContext) {
        super(reactContext);
    }

    @ReactProp(name = "padding")
    public void setPadding(Dynamic padding) {
        // A null Dynamic or a non-array value returns early and leaves the previous padding as it
        // was.
        if (padding == null) {
            return;
        }
        if (padding.getType() == ReadableType.Array) {
            Rect r = new Rect();
            ReadableArray rArray = padding.asArray();
            // Array order is top, right, bottom, left, and missing trailing entries stay 0. So [8]
            // sets only top, to toPixel(8), and leaves the other three sides at 0.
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
            // If any side is negative, all four sides are reset to 0, not just the bad one. For
            // example, [4, -2] yields an all-zero rect.
            if (this.padding.top < 0 || this.padding.left < 0 || this.padding.right < 0 || this.padding.bottom < 0) {
                this.padding = new Rect(0, 0, 0, 0);
            }
        }
    }

    @ReactProp(name = "type")
    public void setType(Dynamic type) {
        // Replaces the "masonry" default with whatever text DynamicConverter.toText produces.
        gridType = DynamicConverter.toText(type);
    }

    @ReactProp(name = "crossAxisCount")
    public void setCrossAxisCount(Dynamic crossAxisCount) {
        // Truncated toward zero with no pixel scaling, so 2.9 becomes 2.
        this.crossAxisCount = (int) DynamicConverter.toDouble(crossAxisCount);
    }

    @ReactProp(name = "maxCrossAxisExtent")
    public void setMaxCrossAxisExtent(Dynamic maxCrossAxisExtent) {
        // Also kept unscaled, unlike the gaps and padding, which are converted to pixels.
        this.maxCrossAxisExtent = (int) DynamicConverter.toDouble(maxCrossAxisExtent);
    }

    @ReactProp(name = "mainAxisGap")
    public void setMainAxisGap(Dynamic mainAxisGap) {
        // Gaps are scaled to pixels first and then truncated to int.
        this.mainAxisGap = (int) PixelUtil.toPixel(DynamicConverter.toDouble(mainAxisGap));
    }

    @ReactProp(name = "crossAxisGap")
    public void setCrossAxisGap(Dynamic crossAxisGap) {
        this.crossAxisGap = (int) PixelUtil.toPixel(DynamicConverter.toDouble(crossAxisGap));
    }

    @ReactProp(name = "enableDispose")
    public void setEnableDispose(Dynamic enableDispose) {
        this.disposeEnabled = DynamicConverter.toBoolean(enableDispose);
    }
}
