/*
 * View manager registered as "MSIVirtualView", the class name MSILayoutShadowNode gives its
 * placeholder child. It supplies MSIVirtualShadowNode instances and never a native view. Creating
 * one throws, and extra data is ignored.
 */
package com.meituan.msc.mmpviews.msiviews;

import android.support.annotation.NonNull;
import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.jse.module.annotations.ReactModule;
import com.meituan.msc.uimanager.MPBaseViewManager;
import com.meituan.msc.uimanager.ThemedReactContext;

@ReactModule(name = "MSCVirtualText")
public class MSIVirtualViewManager extends MPBaseViewManager<View, MSIVirtualShadowNode> {

    static {
        PaladinFacade.recordId(-1200044275360231092L);
    }

    @Override
    public String getName() {
        return "MSIVirtualView";
    }

    @Override
    public View createViewInstance(ThemedReactContext parent) {
        throw new IllegalStateException("Attempt to create a native view for RCTVirtualText");
    }

    @Override
    public void updateExtraData(View view, Object data) {
        // Virtual node: there is no native view to update
    }

    /**
     * The viewTag given here becomes the node's update target, whereas placeholder children built
     * directly by MSILayoutShadowNode target their host's tag.
     */
    @NonNull
    @Override
    public MSIVirtualShadowNode createShadowNodeInstance(int viewTag, @NonNull ReactApplicationContext context) {
        return new MSIVirtualShadowNode(viewTag, context);
    }

    @Override
    public Class<MSIVirtualShadowNode> getShadowNodeClass() {
        return MSIVirtualShadowNode.class;
    }
}
