/*
 * Registers the "MSCGridView" component. Layout nodes are MSCScrollGridShadowNode instances built
 * by createShadowNode from the application context. Native views are plain ShellView instances
 * made by createViewWithTag, which uses neither the tag nor the style map.
 */
package com.meituan.msc.mmpviews.scroll.custom;

import android.support.annotation.NonNull;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;
import com.meituan.msc.uimanager.ReactStylesDiffMap;
import com.meituan.msc.uimanager.ThemedReactContext;

public class MSCScrollGridViewManager extends MPShellDelegateViewGroupManager<com.meituan.msc.mmpviews.view.ShellView> {
    static {
        PaladinFacade.recordId(2376637832607183592L);
    }

    @NonNull
    @Override
    public com.meituan.msc.mmpviews.view.ShellView createViewInstance(@NonNull ThemedReactContext reactContext) {
        return null;
    }

    @NonNull
    @Override
    public String getName() {
        return "MSCGridView";
    }

    /**
     * getShadowNodeClass and createShadowNode both name MSCScrollGridShadowNode, so keep them in
     * step when changing either one.
     */
    @Override
    public Class<? extends MPLayoutShadowNode> getShadowNodeClass() {
        return MSCScrollGridShadowNode.class;
    }

    @Override
    public com.meituan.msc.mmpviews.view.ShellView createViewWithTag(int tag, @NonNull ThemedReactContext reactContext,
            ReactStylesDiffMap rootTag) {
        // Only the themed context is used; every call returns a new ShellView.
        return new com.meituan.msc.mmpviews.view.ShellView(reactContext);
    }

    @NonNull
    @Override
    public MSCScrollGridShadowNode createShadowNode(int tag, @NonNull ReactApplicationContext reactContext) {
        // The tag is not used; each call returns a new node that reads the custom list option from
        // this context.
        return new MSCScrollGridShadowNode(reactContext);
    }
}
