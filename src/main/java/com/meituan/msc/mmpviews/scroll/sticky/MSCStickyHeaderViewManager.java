/*
 * Registers the MSCStickyHeader component. The native view is a ShellView, and layout runs through
 * an MSCStickyHeaderShadowNode, which converts offsetTop to pixels and writes column direction and
 * padding into the node tree.
 */
package com.meituan.msc.mmpviews.scroll.sticky;

import android.support.annotation.NonNull;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;
import com.meituan.msc.mmpviews.view.ShellView;
import com.meituan.msc.uimanager.ThemedReactContext;

public class MSCStickyHeaderViewManager extends MPShellDelegateViewGroupManager<ShellView> {
    static {
        PaladinFacade.recordId(2314448164549798860L);
    }

    @Override
    @NonNull
    public String getName() {
        return "MSCStickyHeader";
    }

    @NonNull
    @Override
    public ShellView createViewInstance(@NonNull ThemedReactContext reactContext) {
        return new ShellView(reactContext);
    }

    @Override
    @NonNull
    public MPLayoutShadowNode createShadowNodeInstance(int rootTag, @NonNull ReactApplicationContext reactApplicationContext) {
        return new MSCStickyHeaderShadowNode(reactApplicationContext);
    }
}
