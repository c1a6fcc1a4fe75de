/*
 * Maps the "MSCCheckboxWrapper" component to a CheckboxWrapperView and gives it an
 * MPCheckboxWrapperShadowNode, which applies the hidden prop at layout time. The view props mirror
 * MPCheckboxManager: checked, disabled, value and color are converted from Dynamic and forwarded
 * to the view. Unlike MPCheckboxShadowNode, the wrapper's shadow node installs no measure function
 * of its own.
 */
package com.meituan.msc.mmpviews.switcher;

import android.support.annotation.NonNull;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;
import com.meituan.msc.mmpviews.util.DynamicConverter;
import com.meituan.msc.uimanager.annotations.ReactProp;
import com.meituan.msc.uimanager.ThemedReactContext;

public class MPCheckboxWrapperManager extends MPShellDelegateViewGroupManager<CheckboxWrapperView> {
    static {
        PaladinFacade.recordId(-751825615072352253L);
    }

    /**
     * A new wrapper shadow node is made per node; it keeps its own hidden and display state.
     */
    @Override
    public MPCheckboxWrapperShadowNode createShadowNodeInstance() {
        return new MPCheckboxWrapperShadowNode();
    }

    @NonNull
    @Override
    public CheckboxWrapperView createViewInstance(@NonNull ThemedReactContext themedContext) {
        return new CheckboxWrapperView(themedContext);
    }

    @NonNull
    @Override
    public String getName() {
        return "MSCCheckboxWrapper";
    }

    /**
     * The declared return type is the broader MPLayoutShadowNode, but the class named is the same
     * one that createShadowNodeInstance builds.
     */
    @Override
    public Class<? extends MPLayoutShadowNode> getShadowNodeClass() {
        return MPCheckboxWrapperShadowNode.class;
    }

    @ReactProp(name = "checked")
    public void setChecked(CheckboxWrapperView view, Dynamic checked) {
        view.setChecked(DynamicConverter.asBoolean(checked));
    }

    @ReactProp(name = "disabled")
    public void setDisabled(CheckboxWrapperView view, Dynamic disabled) {
        view.setDisabled(DynamicConverter.asBoolean(disabled));
    }

    @ReactProp(name = "value")
    public void setValue(CheckboxWrapperView view, Dynamic value) {
        view.setValue(DynamicConverter.asString(value));
    }

    @ReactProp(name = "color")
    public void setColor(CheckboxWrapperView view, Dynamic color) {
        view.setColor(DynamicConverter.asColor(color));
    }
}
