/*
 * Maps the "MSCCheckbox" component to a CheckboxView and pairs it with MPCheckboxShadowNode, which
 * supplies the checkbox's fixed measured size and its label. Each prop arrives as a Dynamic and is
 * converted by DynamicConverter before it reaches the view's matching setter. As a result, the
 * view only ever receives booleans, strings and converted colors.
 */
package com.meituan.msc.mmpviews.switcher;

import android.support.annotation.NonNull;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;
import com.meituan.msc.mmpviews.util.DynamicConverter;
import com.meituan.msc.uimanager.annotations.ReactProp;
import com.meituan.msc.uimanager.ThemedReactContext;

public class MPCheckboxManager extends MPShellDelegateViewGroupManager<CheckboxView> {
    static {
        PaladinFacade.recordId(1439399302757353479L);
    }

    /**
     * A fresh shadow node is made for each checkbox, of the same type that getShadowNodeClass
     * below reports.
     */
    @Override
    public MPCheckboxShadowNode createShadowNodeInstance() {
        return new MPCheckboxShadowNode();
    }

    @NonNull
    @Override
    public CheckboxView createViewInstance(@NonNull ThemedReactContext themedContext) {
        return new CheckboxView(themedContext);
    }

    @NonNull
    @Override
    public String getName() {
        return "MSCCheckbox";
    }

    @Override
    public Class<? extends MPCheckboxShadowNode> getShadowNodeClass() {
        return MPCheckboxShadowNode.class;
    }

    @ReactProp(name = "checked")
    public void setChecked(CheckboxView view, Dynamic checked) {
        view.setChecked(DynamicConverter.asBoolean(checked));
    }

    @ReactProp(name = "disabled")
    public void setDisabled(CheckboxView view, Dynamic disabled) {
        view.setDisabled(DynamicConverter.asBoolean(disabled));
    }

    @ReactProp(name = "value")
    public void setValue(CheckboxView view, Dynamic value) {
        view.setValue(DynamicConverter.asString(value));
    }

    @ReactProp(name = "color")
    public void setColor(CheckboxView view, Dynamic color) {
        // The color is parsed here through DynamicConverter.asColor, while MPSwitchManager
        // forwards its color as a raw string instead.
        view.setColor(DynamicConverter.asColor(color));
    }
}
