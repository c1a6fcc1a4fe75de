/*
 * Exposes MPRadioGroupView under the component name "MSCRadioGroup". createViewInstance builds a
 * fresh group view per call from the themed context. The manager declares no props of its own, so
 * everything else comes from the shell-delegate base manager.
 */
package com.meituan.msc.mmpviews.radio;

import android.support.annotation.NonNull;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;
import com.meituan.msc.uimanager.ThemedReactContext;

public class MPRadioGroupManager extends MPShellDelegateViewGroupManager<MPRadioGroupView> {
    static {
        PaladinFacade.recordId(6021618236538829039L);
    }

    @NonNull
    @Override
    public String getName() {
        return "MSCRadioGroup";
    }

    @NonNull
    @Override
    public MPRadioGroupView createViewInstance(@NonNull final ThemedReactContext reactContext) {
        return new MPRadioGroupView(reactContext);
    }

}
