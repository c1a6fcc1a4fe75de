/*
 * Registers the native view for the "MSCListCell" component. Each instance is a ListCellView, and
 * the sectionHeader prop marks a cell as full span. When a view is dropped, it is also detached
 * from the ViewGroup that still holds it.
 */
package com.meituan.msc.mmpviews.list.item;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;
import com.meituan.msc.mmpviews.util.DynamicParser;
import com.meituan.msc.uimanager.ThemedReactContext;
import com.meituan.msc.uimanager.annotations.ReactProp;

import javax.annotation.Nonnull;

public class MSCListCellViewManager extends MPShellDelegateViewGroupManager<ListCellView> {

    static {
        PaladinFacade.recordId(5375605280856437000L);
    }

    @Nonnull
    @Override
    public String getName() {
        return REACT_CLASS;
    }

    protected static final String REACT_CLASS = "MSCListCell";

    @Override
    public void onDropViewInstance(@NonNull ListCellView view) {
        super.onDropViewInstance(view);
        // Detaching runs after the superclass drop so the dropped cell no longer stays attached to
        // its parent; a missing parent, or one that isn't a ViewGroup, is left alone.
        if (view.getParent() != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    @Override
    public ListCellView createViewInstance(ThemedReactContext reactContext) {
        return new ListCellView(reactContext);
    }

    @ReactProp(name = "sectionHeader")
    public void setSectionHeader(ListCellView view, Dynamic isHeader) {
        // A true value sets full span on the cell, and false turns full span off.
        boolean isHeaderValue = DynamicParser.getBoolean(isHeader);
        view.setFullSpan(isHeaderValue);
    }
}
