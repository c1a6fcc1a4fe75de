/*
 * Registers the "MSCLabel" component. It pairs MPLabelShadowNode, which handles layout and finds
 * the label's target, with MPLabelView instances created for each label.
 */
package com.meituan.msc.mmpviews.label;

import android.support.annotation.NonNull;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;
import com.meituan.msc.uimanager.ThemedReactContext;

public class MPLabelViewManager extends MPShellDelegateViewGroupManager<MPLabelView> {
    static {
        PaladinFacade.recordId(7270589257048116171L);
    }

    @NonNull
    @Override
    public String getName() {
        return "MSCLabel";
    }

    @Override
    public MPLayoutShadowNode createShadowNodeInstance() {
        // Returns the label subclass so target lookup and tap forwarding are available, although
        // the declared type is the base MPLayoutShadowNode.
        return new MPLabelShadowNode();
    }

    @Override
    public Class<? extends MPLayoutShadowNode> getShadowNodeClass() {
        return MPLabelShadowNode.class;
    }

    @Override
    @NonNull
    public MPLabelView createViewInstance(@NonNull ThemedReactContext reactContext) {
        return new MPLabelView(reactContext);
    }
}
