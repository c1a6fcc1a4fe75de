/*
 * Registers a view manager that builds a CheckboxGroupView for each node of the "MSCCheckboxGroup"
 * component. It declares no props or shadow node of its own, so all other behaviour comes from
 * MPShellDelegateViewGroupManager.
 */
package com.meituan.msc.mmpviews.switcher;

import android.support.annotation.NonNull;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;
import com.meituan.msc.uimanager.ThemedReactContext;

public class MPCheckboxGroupManager extends MPShellDelegateViewGroupManager<CheckboxGroupView> {
    static {
        PaladinFacade.recordId(-1671322663722408080L);
    }

    @NonNull
    @Override
    public CheckboxGroupView createViewInstance(@NonNull ThemedReactContext themedContext) {
        return new CheckboxGroupView(themedContext);
    }

    @NonNull
    @Override
    public String getName() {
        return "MSCCheckboxGroup";
    }
}
