package com.meituan.msc.mmpviews.msiviews.picker;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.uimanager.annotations.ReactPropGroup;

/**
 * Shadow node for MSCPicker; overrides start/end handling so those props do not become layout
 * positions.
 */
public class MSCPickerShadowNode extends MPLayoutShadowNode {
    static {
        PaladinFacade.recordId(-3815475556327459611L);
    }

    // start/end are consumed by the picker view, not as layout positions
    @Override
    @ReactPropGroup(names = {"start","end"})
    public void setPositionValues(int index, Dynamic value) {
    }
}
