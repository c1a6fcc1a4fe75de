/*
 * Registers the "MSCMovableArea" component, creates MoveAreaView instances, and tells each
 * MoveableView child through onAddedToArea that it was added to this area.
 */
package com.meituan.msc.mmpviews.moveable;

import android.support.annotation.NonNull;
import android.view.View;

import com.meituan.msc.jse.module.annotations.ReactModule;
import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;
import com.meituan.msc.mmpviews.view.MPView;
import com.meituan.msc.uimanager.ThemedReactContext;

@ReactModule(name = "MSCMovableArea")
public class MPMoveAreaManager extends MPShellDelegateViewGroupManager<MPView> {

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(1017657908976805587L);
    }

    @Override
    public String getName() {
        return "MSCMovableArea";
    }

    @Override
    @NonNull
    public MPView createViewInstance(@NonNull ThemedReactContext c) {
        return new MoveAreaView(c);
    }

    @Override
    public void addView(MPView parent, View child, int index) {
        super.addView(parent, child, index);
        // Runs after super.addView has handled the child. Children of other types are added
        // without notice.
        if (child instanceof MoveableView) {
            ((MoveableView) child).onAddedToArea();
        }
    }
}
