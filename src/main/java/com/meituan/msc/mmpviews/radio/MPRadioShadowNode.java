/*
 * Layout node for a radio. Its constructor installs a Yoga measure function that ignores the
 * offered width, height and modes and always reports the same fixed box. As a LabelHost it always
 * opts in to label use and reports its parent's view class as the label name.
 */
package com.meituan.msc.mmpviews.radio;

import com.meituan.android.msc.yoga.YogaMeasureFunction;
import com.meituan.android.msc.yoga.YogaMeasureMode;
import com.meituan.android.msc.yoga.YogaMeasureOutput;
import com.meituan.android.msc.yoga.YogaNode;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.mmpviews.label.LabelHost;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.uimanager.PixelUtil;
import com.meituan.msc.uimanager.ReactShadowNode;

public class MPRadioShadowNode extends MPLayoutShadowNode implements LabelHost {
    static {
        PaladinFacade.recordId(-4548721375195814657L);
    }

    /**
     * 23 dp and 3 dp are converted to pixels once at class load. The measured box is RADIO_SIZE +
     * RADIO_MARGIN wide and RADIO_SIZE high, that is 26 dp by 23 dp.
     */
    public static final float RADIO_SIZE = PixelUtil.toPixelFromDIP(23.0);
    public static final float RADIO_MARGIN = PixelUtil.toPixelFromDIP(3.0);

    /**
     * Kept in a field as well as handed to setMeasureFunction, so the same instance stays
     * reachable from the node.
     */
    public YogaMeasureFunction measureFunc;

    public MPRadioShadowNode() {
        measureFunc = new YogaMeasureFunction() {
            @Override
            public long measure(YogaNode node, float width, YogaMeasureMode widthMode, float height,
                    YogaMeasureMode heightMode) {
                // fixed size: width includes the margin, height is the radio itself
                return YogaMeasureOutput.make(RADIO_SIZE + RADIO_MARGIN, RADIO_SIZE);
            }
        };
        setMeasureFunction(measureFunc);
    }

    @Override
    public String getLabelName() {
        // A node with no parent gets the empty string as its label name instead of a null.
        final ReactShadowNode parent = getParent();
        if (parent != null) {
            return parent.getViewClass();
        }
        return "";
    }

    @Override
    public boolean shouldUseLabel() {
        // Unconditional: label handling is on whether or not a parent exists.
        return true;
    }

}
