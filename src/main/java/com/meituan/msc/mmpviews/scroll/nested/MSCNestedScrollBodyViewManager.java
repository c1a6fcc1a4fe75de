/*
 * Registers the MSCNestedScrollBody component. Each instance is a plain ShellView on the native
 * side, paired with an MSCNestedScrollBodyShadowNode that carries its offsetTop through layout.
 */
package com.meituan.msc.mmpviews.scroll.nested;

import android.support.annotation.NonNull;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;
import com.meituan.msc.mmpviews.view.ShellView;
import com.meituan.msc.uimanager.ThemedReactContext;

public class MSCNestedScrollBodyViewManager extends MPShellDelegateViewGroupManager<ShellView> {
    static {
        PaladinFacade.recordId(-628135521032125967L);
    }

    @Override
    @NonNull
    public String getName() {
        return "MSCNestedScrollBody";
    }

    @NonNull
    @Override
    public ShellView createViewInstance(@NonNull ThemedReactContext reactContext) {
        return new ShellView(reactContext);
    }

    @Override
    public MPLayoutShadowNode createShadowNodeInstance() {
        return new MSCNestedScrollBodyShadowNode();
    }
}
