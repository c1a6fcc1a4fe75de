/*
 * Registers the native view for the "MSCLazyLoadScrollViewItem" component, building a new
 * LazyLoadScrollItemView for each instance from the themed context alone. It declares no prop
 * setters of its own.
 */
package com.meituan.msc.mmpviews.lazyload.item;

import android.support.annotation.NonNull;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;
import com.meituan.msc.uimanager.ThemedReactContext;

public class LazyLoadScrollItemViewManager extends MPShellDelegateViewGroupManager<LazyLoadScrollItemView> {

    static {
        PaladinFacade.recordId(-1893343996271390569L);
    }

    protected static final String REACT_CLASS = "MSCLazyLoadScrollViewItem";

    @NonNull
    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @NonNull
    @Override
    public LazyLoadScrollItemView createViewInstance(@NonNull ThemedReactContext reactContext) {
        return new LazyLoadScrollItemView(reactContext);
    }
}
