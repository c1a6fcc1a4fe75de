/*
 * Registers the "MSCButton" component, creating MSCButtonShadowNode for layout and MSCButtonView
 * for display. The four props disabled, plain, size and type are converted from Dynamic and
 * forwarded to the view. The shadow node receives the same props through its own setters, so
 * adding a prop means updating both classes.
 */
package com.meituan.msc.mmpviews.button;

import android.support.annotation.NonNull;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.util.DynamicConverter;
import com.meituan.msc.mmpviews.view.MPBaseHoverViewManager;
import com.meituan.msc.uimanager.annotations.ReactProp;
import com.meituan.msc.uimanager.ThemedReactContext;

public class MSCButtonViewManager extends MPBaseHoverViewManager<MSCButtonView> {

    static {
        PaladinFacade.recordId(5244029987385398830L);
    }

    @NonNull
    @Override
    public String getName() {
        return "MSCButton";
    }

    @Override
    public MPLayoutShadowNode createShadowNodeInstance() {
        return new MSCButtonShadowNode();
    }

    @Override
    public Class<? extends MSCButtonShadowNode> getShadowNodeClass() {
        return MSCButtonShadowNode.class;
    }

    @NonNull
    @Override
    public MSCButtonView createViewInstance(@NonNull ThemedReactContext context) {
        return new MSCButtonView(context);
    }

    @ReactProp(name = "disabled")
    public void setDisabled(MSCButtonView view, Dynamic disabled) {
        boolean disabledProp = DynamicConverter.asBoolean(disabled);
        view.setDisabled(disabledProp);
    }

    @ReactProp(name = "plain")
    public void setPlain(MSCButtonView view, Dynamic plain) {
        boolean plainProp = DynamicConverter.asBoolean(plain);
        view.setPlain(plainProp);
    }

    @ReactProp(name = "size")
    public void setSize(MSCButtonView view, Dynamic size) {
        String sizeProp = DynamicConverter.asString(size);
        view.setSize(sizeProp);
    }

    @ReactProp(name = "type")
    public void setType(MSCButtonView view, Dynamic type) {
        String typeProp = DynamicConverter.asString(type);
        view.setType(typeProp);
    }

    @Override
    public void updateExtraData(@NonNull MSCButtonView root, Object extraData) {

    }
}
