/*
 * Registers the native view for a list cell component. It creates one RListCellView per instance,
 * and when the view is dropped it detaches it from its parent ViewGroup once the shell manager's
 * own cleanup has run.
 */
package com.meituan.msc.mmpviews.perflist.item;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;
import com.meituan.msc.uimanager.ThemedReactContext;

import javax.annotation.Nonnull;

public class RListCellViewManager extends MPShellDelegateViewGroupManager<RListCellView> {

    static {
        PaladinFacade.recordId(-8123535359616584779L);
    }

    @Override
    public void onDropViewInstance(@NonNull RListCellView view) {
        super.onDropViewInstance(view);
        // The instanceof test already fails on a null parent. After this step a dropped cell is no
        // longer a child of any ViewGroup, whatever the superclass cleanup left behind.
        if (view.getParent() != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    @Nonnull
    @Override
    public String getName() {
        // This is the component name the manager is registered under.
        return "MSCRListItem";
    }

    @Override
    public RListCellView createViewInstance(ThemedReactContext reactContext) {
        return new RListCellView(reactContext);
    }
}
