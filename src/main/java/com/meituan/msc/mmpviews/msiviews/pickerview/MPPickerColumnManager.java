/*
 * Manages the "MSCPickerViewColumn" component: columns are built with their uiManagerType and
 * initial props, laid out by MPPickerColumnShadowNode, and their children are placed in the
 * column's inner container rather than in the column view itself. Each added child is given full
 * width and a fixed row height before insertion.
 */
package com.meituan.msc.mmpviews.msiviews.pickerview;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.shell.nest.MPNestedShellViewGroupManager;
import com.meituan.msc.uimanager.InitialProps;
import com.meituan.msc.uimanager.PixelUtil;
import com.meituan.msc.uimanager.ThemedReactContext;

public class MPPickerColumnManager extends MPNestedShellViewGroupManager<MPPickerColumn, ViewGroup> {
    static {
        PaladinFacade.recordId(5919126157544057398L);
    }

    @NonNull
    @Override
    public MPPickerColumn createViewInstanceWithProps(int uiManagerType, @NonNull ThemedReactContext context, InitialProps viewManager) {
        return new MPPickerColumn(uiManagerType, context, viewManager);
    }

    /**
     * Creation goes through createViewInstanceWithProps above; this plain variant returns null.
     */
    @Override
    public MPPickerColumn createViewInstance(@NonNull ThemedReactContext context) {
        return null;
    }

    @Override
    public MPLayoutShadowNode createShadowNodeInstance() {
        return new MPPickerColumnShadowNode();
    }

    @Override
    public Class<? extends MPLayoutShadowNode> getShadowNodeClass() {
        return MPPickerColumnShadowNode.class;
    }

    /**
     * A null column yields a null container; otherwise child adds and removals target
     * getInnerContainer().
     */
    @Override
    public ViewGroup getContainerView(MPPickerColumn parentView) {
        if (parentView == null) {
            return null;
        }
        return parentView.getInnerContainer();
    }

    @Override
    public void removeAllViews(MPPickerColumn parentView) {
        super.removeAllViews(parentView);
    }

    @Override
    public void removeViewAt(MPPickerColumn parentView, int index) {
        super.removeViewAt(parentView, index);
    }

    @Override
    public void addView(MPPickerColumn parent, View child, int index) {
        // Rows get MATCH_PARENT width and 34 dp converted to pixels as height, set before the base
        // add so the inner LinearLayout container receives the child with these params already in
        // place.
        child.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PixelUtil.toPixelFromDIP(34.0)));
        super.addView(parent, child, index);
    }

    @NonNull
    @Override
    public String getName() {
        return "MSCPickerViewColumn";
    }
}
