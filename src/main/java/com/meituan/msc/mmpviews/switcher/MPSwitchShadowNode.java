/*
 * Measures a switch or checkbox leaf node at one of two fixed sizes and exposes its text to
 * labels. The type prop sets checkboxType and marks the node dirty. The measure function installed
 * in the constructor reads that field on each call and ignores the offered constraints. As a
 * LabelHost the node is always labelable and uses its own text content as the label.
 */
package com.meituan.msc.mmpviews.switcher;

import android.text.TextUtils;

import com.meituan.android.msc.yoga.YogaMeasureFunction;
import com.meituan.android.msc.yoga.YogaMeasureMode;
import com.meituan.android.msc.yoga.YogaMeasureOutput;
import com.meituan.android.msc.yoga.YogaNode;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.jse.bridge.ReadableType;
import com.meituan.msc.mmpviews.label.LabelHost;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.uimanager.annotations.ReactProp;
import com.meituan.msc.uimanager.PixelUtil;

import javax.annotation.Nullable;

public class MPSwitchShadowNode extends MPLayoutShadowNode implements LabelHost {
    static {
        PaladinFacade.recordId(6796846745356547690L);
    }

    /**
     * The measure function reads this flag at layout time; it stays false, meaning switch size,
     * until a type prop arrives.
     */
    public boolean checkboxType;
    public YogaMeasureFunction measureFunction;

    public MPSwitchShadowNode() {
        // Checkbox style measures 23x23, switch style 50x30.
        this.measureFunction = new YogaMeasureFunction() {
            @Override
            public long measure(YogaNode yogaNode, float width, YogaMeasureMode yogaMeasureMode, float height, YogaMeasureMode yogaMeasureMode2) {
                int h = checkboxType ? 23 : 30;
                // Sizes are rounded to whole pixels; at a density of 2, a switch measures 100 by
                // 60 px and a checkbox 46 by 46 px.
                return YogaMeasureOutput.make(PixelUtil.dpToPxInt(checkboxType ? 23 : 50), PixelUtil.dpToPxInt(h));
            }
        };
        this.setMeasureFunction(measureFunction);
    }

    @ReactProp(name = "type")
    public void setType(@Nullable Dynamic type) {
        checkboxType = type != null && type.getType() == ReadableType.String &&
                TextUtils.equals("checkbox", type.asString());
        // The node is marked dirty so Yoga runs the measure function again, because a changed type
        // changes the size.
        markUpdated();
        dirty();
    }

    @Override
    public boolean isLabelable() {
        return true;
    }

    @Override
    public String getLabel() {
        // Unlike MPCheckboxShadowNode, the label comes from this node's own text content rather
        // than its parent's.
        return getTextContent();
    }
}
