/*
 * Registers the MSCStickySection component as a ShellView whose layout node is an
 * MSCVirtualShadowNode. The declared shadow node class and the instance factory both name that
 * same type, so what the manager reports and what it builds agree.
 */
package com.meituan.msc.mmpviews.scroll.sticky;

import android.support.annotation.NonNull;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.mmpviews.scroll.custom.MSCVirtualShadowNode;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;
import com.meituan.msc.mmpviews.view.ShellView;
import com.meituan.msc.uimanager.ThemedReactContext;

public class MSCStickySectionViewManager extends MPShellDelegateViewGroupManager<ShellView> {
    static {
        PaladinFacade.recordId(-8137505475104705412L);
    }

    @Override
    @NonNull
    public String getName() {
        return "MSCStickySection";
    }

    @NonNull
    @Override
    public ShellView createViewInstance(@NonNull ThemedReactContext reactContext) {
        return new ShellView(reactContext);
    }

    @Override
    public Class<? extends MPLayoutShadowNode> getShadowNodeClass() {
        return MSCVirtualShadowNode.class;
    }

    @NonNull
    @Override
    public MPLayoutShadowNode createShadowNodeInstance(int rootTag, @NonNull ReactApplicationContext reactApplicationContext) {
        return new MSCVirtualShadowNode(reactApplicationContext);
    }
}
