/*
 * Lays out a checkbox as a leaf node with a fixed size and lets an enclosing label read its text.
 * The constructor installs a Yoga measure function that ignores the offered width, height and
 * modes. The node is therefore always CHECKBOX_SIZE plus CHECKBOX_MARGIN wide and CHECKBOX_SIZE
 * tall. As a LabelHost it reports itself labelable and takes its label text from its parent.
 */
package com.meituan.msc.mmpviews.switcher;

import com.meituan.android.msc.yoga.YogaMeasureFunction;
import com.meituan.android.msc.yoga.YogaMeasureMode;
import com.meituan.android.msc.yoga.YogaMeasureOutput;
import com.meituan.android.msc.yoga.YogaNode;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.mmpviews.label.LabelHost;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.uimanager.ReactShadowNode;
import com.meituan.msc.uimanager.PixelUtil;

public class MPCheckboxShadowNode extends MPLayoutShadowNode implements LabelHost {
    static {
        PaladinFacade.recordId(-5820908189673444822L);
    }

    /**
     * These are converted to pixels once, when the class loads: a 23dp box and a 4dp trailing gap.
     */
    public static final float CHECKBOX_SIZE = PixelUtil.dpToPx(23f);
    public static final float CHECKBOX_MARGIN = PixelUtil.dpToPx(4f);
    public YogaMeasureFunction measureFunction;

    public MPCheckboxShadowNode() {
        // Fixed size: the box plus its trailing margin, regardless of constraints.
        measureFunction = new YogaMeasureFunction() {
            @Override
            public long measure(YogaNode node, float width, YogaMeasureMode widthMode, float height, YogaMeasureMode heightMode) {
                // For example, at a density of 2 the width is 46 + 8 = 54 px and the height is 46
                // px, whatever constraints are passed in.
                return YogaMeasureOutput.make(CHECKBOX_SIZE + CHECKBOX_MARGIN, CHECKBOX_SIZE);
            }
        };
        setMeasureFunction(measureFunction);
    }

    @Override
    public boolean isLabelable() {
        return true;
    }

    @Override
    public String getLabel() {
        // The label text is taken from the parent rather than this node. With no parent, the label
        // is an empty string rather than null.
        ReactShadowNode parent = getParent();
        return parent != null ? parent.getTextContent() : "";
    }
}
