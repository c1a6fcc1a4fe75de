/*
 * Registers the MSCNestedScrollHeader component as a plain ShellView. No shadow node factory is
 * overridden here, so the header takes its layout node from MPShellDelegateViewGroupManager and
 * declares no props of its own.
 */
package com.meituan.msc.mmpviews.scroll.nested;

import android.support.annotation.NonNull;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;
import com.meituan.msc.mmpviews.view.ShellView;
import com.meituan.msc.uimanager.ThemedReactContext;

public class MSCNestedScrollHeaderViewManager extends MPShellDelegateViewGroupManager<ShellView> {
    static {
        PaladinFacade.recordId(7190867633053607104L);
    }

    @Override
    @NonNull
    public String getName() {
        return "MSCNestedScrollHeader";
    }

    @NonNull
    @Override
    public ShellView createViewInstance(@NonNull ThemedReactContext reactContext) {
        return new ShellView(reactContext);
    }
}
