/*
 * Maps the "MSCSwitch" component to a SwitchView that renders as a switch or, when type is
 * "checkbox", as a checkbox. createView reads type from the initial props so the view is built in
 * the right style from the start. The type prop setter can change the style later, and
 * MPSwitchShadowNode reads the same prop to choose its measured size. The color prop is passed
 * through as a raw string, or as null for anything that is not a string.
 */
package com.meituan.msc.mmpviews.switcher;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.jse.bridge.ReadableType;
import com.meituan.msc.mmpviews.shell.MPShellDelegateViewManager;
import com.meituan.msc.mmpviews.util.DynamicConverter;
import com.meituan.msc.uimanager.annotations.ReactProp;
import com.meituan.msc.uimanager.ReactStylesDiffMap;
import com.meituan.msc.uimanager.ThemedReactContext;

import javax.annotation.Nullable;

public class MPSwitchManager extends MPShellDelegateViewManager<SwitchView, MPSwitchShadowNode> {
    static {
        PaladinFacade.recordId(5672543131409657213L);
    }

    @Override
    public SwitchView createView(int id, @NonNull ThemedReactContext MPThemedReactContext, ReactStylesDiffMap initialProps) {
        // Each check guards the next, so missing props, an absent key, a null Dynamic or a
        // non-string value all give false before asString is reached. For example, "checkbox"
        // gives true, while the number 1 or "Checkbox" gives false because the comparison is exact
        // and case-sensitive.
        boolean isCheckboxType = initialProps != null && initialProps.hasKey("type") && initialProps.getDynamic("type") != null &&
                initialProps.getDynamic("type").getType() == ReadableType.String &&
                TextUtils.equals(initialProps.getDynamic("type").asString(), "checkbox");
        return new SwitchView(MPThemedReactContext, isCheckboxType);
    }

    @NonNull
    @Override
    public SwitchView createViewInstance(@NonNull ThemedReactContext themedContext) {
        return null;
    }

    @NonNull
    @Override
    public String getName() {
        return "MSCSwitch";
    }

    @Override
    public MPSwitchShadowNode createShadowNodeInstance() {
        return new MPSwitchShadowNode();
    }

    @Override
    public Class<? extends MPSwitchShadowNode> getShadowNodeClass() {
        return MPSwitchShadowNode.class;
    }

    @ReactProp(name = "checked")
    public void setChecked(SwitchView view, Dynamic checked) {
        view.setChecked(DynamicConverter.asBoolean(checked));
    }

    @ReactProp(name = "disabled")
    public void setDisabled(SwitchView view, Dynamic disabled) {
        view.setDisabled(DynamicConverter.asBoolean(disabled));
    }

    @ReactProp(name = "color")
    public void setColor(SwitchView view, @Nullable Dynamic color) {
        // Any non-string value, including a number or null, clears the color by passing null to
        // the view.
        if (color != null && color.getType() == ReadableType.String) {
            view.setSwitchColor(color.asString());
        } else {
            view.setSwitchColor(null);
        }
    }

    @ReactProp(name = "type")
    public void setType(SwitchView view, @Nullable Dynamic type) {
        if (type != null && type.getType() == ReadableType.String) {
            // This follows the same rule as createView and MPSwitchShadowNode.setType: only the
            // exact string "checkbox" selects checkbox style. Anything else, including null,
            // resets the view to switch style.
            view.setCheckboxType(TextUtils.equals("checkbox", type.asString()));
        } else {
            view.setCheckboxType(false);
        }
    }
}
