/*
 * Implements the hidden prop for the checkbox wrapper by toggling the Yoga display instead of
 * removing the node. setHidden only records the flag. onBeforeLayout then compares it with the
 * layout node's current display and switches to NONE, or back to the last display set through
 * setDisplay. It also marks the node updated and dirty so it is laid out again.
 */
package com.meituan.msc.mmpviews.switcher;

import com.meituan.android.msc.yoga.YogaDisplay;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.util.DynamicConverter;
import com.meituan.msc.uimanager.annotations.ReactProp;

public class MPCheckboxWrapperShadowNode extends MPLayoutShadowNode {
    static {
        PaladinFacade.recordId(-8572433694095133939L);
    }

    public boolean hidden = false;
    /**
     * Holds the last display requested through setDisplay, which is restored when hidden turns
     * false; it starts as MSCFLEX.
     */
    public YogaDisplay displayMode = YogaDisplay.MSCFLEX;

    @Override
    public void setDisplay(YogaDisplay display) {
        // The display is recorded before the super call, so a style display set while hidden is
        // kept; the next onBeforeLayout still forces NONE.
        this.displayMode = display;
        super.setDisplay(display);
    }

    @Override
    public void onBeforeLayout() {
        super.onBeforeLayout();
        // Hide by switching display to NONE; restore the last requested display when shown again.
        if (hidden && getLayoutNode().getDisplay() != YogaDisplay.NONE) {
            // This calls super to bypass the override, so displayMode keeps the visible value to
            // restore later.
            super.setDisplay(YogaDisplay.NONE);
            markUpdated();
            dirty();
        }
        if (!hidden && getLayoutNode().getDisplay() == YogaDisplay.NONE) {
            super.setDisplay(displayMode);
            markUpdated();
            dirty();
        }
    }

    @ReactProp(name = "hidden")
    public void setHidden(Dynamic hidden) {
        boolean isHidden = DynamicConverter.asBoolean(hidden);
        // No layout work happens here; the change takes effect only on the next onBeforeLayout.
        if (isHidden != this.hidden) {
            this.hidden = isHidden;
        }
    }
}
