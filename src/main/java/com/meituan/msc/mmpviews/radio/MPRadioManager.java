/*
 * Maps the "MSCRadio" component onto MPRadio views and MPRadioShadowNode layout nodes. Each
 * @ReactProp setter converts the incoming Dynamic with DynamicConverter and forwards the result to
 * the matching view setter. The shadow node class and its factory are overridden together, so
 * layout uses the radio's fixed measure function.
 */
package com.meituan.msc.mmpviews.radio;

import android.support.annotation.NonNull;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;
import com.meituan.msc.mmpviews.util.DynamicConverter;
import com.meituan.msc.uimanager.ThemedReactContext;
import com.meituan.msc.uimanager.annotations.ReactProp;

public class MPRadioManager extends MPShellDelegateViewGroupManager<MPRadio> {
    static {
        PaladinFacade.recordId(-1481405659744582975L);
    }

    @NonNull
    @Override
    public String getName() {
        return "MSCRadio";
    }

    /**
     * disabled and checked both go through DynamicConverter.toBoolean, so any non-boolean input
     * follows that converter's rules before it reaches the view.
     */
    @ReactProp(name = "disabled")
    public void setDisabled(MPRadio view, final Dynamic disabled) {
        view.setDisabled(DynamicConverter.toBoolean(disabled));
    }

    @ReactProp(name = "color")
    public void setColor(MPRadio view, final Dynamic color) {
        view.setColor(DynamicConverter.toText(color));
    }

    @ReactProp(name = "checked")
    public void setChecked(MPRadio view, final Dynamic checked) {
        view.setChecked(DynamicConverter.toBoolean(checked));
    }

    @ReactProp(name = "value")
    public void setValue(MPRadio view, final Dynamic value) {
        // value uses toValue rather than toText, so the view receives the converted value in
        // whatever form toValue yields, not a forced string.
        view.setValue(DynamicConverter.toValue(value));
    }

    @NonNull
    @Override
    public MPRadio createViewInstance(@NonNull final ThemedReactContext reactContext) {
        return new MPRadio(reactContext);
    }

    /**
     * getShadowNodeClass and createShadowNodeInstance must name the same class. Both point at
     * MPRadioShadowNode, so nodes reached by either path measure the same way.
     */
    @Override
    public Class<? extends MPRadioShadowNode> getShadowNodeClass() {
        return MPRadioShadowNode.class;
    }

    @Override
    public MPRadioShadowNode createShadowNodeInstance() {
        return new MPRadioShadowNode();
    }
}
