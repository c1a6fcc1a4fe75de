/*
 * Registers the "MSCPickerViewVirtualNode" name that MPPickerViewShadowNode assigns to its mask
 * and indicator nodes, so the framework can map those nodes to a manager. Neither shadow nodes nor
 * views are made here: both factory methods throw, since the nodes are built directly by the
 * picker's shadow node and are virtual, and updateExtraData does nothing.
 */
package com.meituan.msc.mmpviews.msiviews.pickerview;

import android.support.annotation.NonNull;
import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.jse.module.annotations.ReactModule;
import com.meituan.msc.uimanager.MPBaseViewManager;
import com.meituan.msc.uimanager.ThemedReactContext;

@ReactModule(name = "MSCPickerViewVirtualNode")
public class MPPickerVirtualViewManager extends MPBaseViewManager<View, MPPickerVirtualNode> {
    static {
        PaladinFacade.recordId(-8387636323160593772L);
    }

    @Override
    public Class<? extends MPPickerVirtualNode> getShadowNodeClass() {
        return MPPickerVirtualNode.class;
    }

    @NonNull
    @Override
    public MPPickerVirtualNode createShadowNodeForTag(int tag, @NonNull ReactApplicationContext reactContext) {
        throw new IllegalStateException("should not create virtual node through view manager");
    }

    @NonNull
    @Override
    public View createViewInstance(@NonNull ThemedReactContext reactContext) {
        throw new IllegalStateException("should not create view for virtual node");
    }

    @Override
    public void updateExtraData(@NonNull View root, Object extraData) {}

    @NonNull
    @Override
    public String getName() {
        return "MSCPickerViewVirtualNode";
    }
}
