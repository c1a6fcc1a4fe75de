/*
 * Registers the "MSCIcon" component. MSCIconShadowNode handles its layout and sizes it from its
 * own size, type and fontSize props. Each view is an MSCIconView, which receives color and type
 * from the setters below.
 */
package com.meituan.msc.mmpviews.icon;

import android.support.annotation.NonNull;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.jse.bridge.ReadableType;
import com.meituan.msc.mmpviews.shell.MPShellDelegateViewManager;
import com.meituan.msc.uimanager.ThemedReactContext;
import com.meituan.msc.uimanager.annotations.ReactProp;

import javax.annotation.Nullable;

public class MSCIconViewManager extends MPShellDelegateViewManager<MSCIconView, MSCIconShadowNode> {
    static {
        PaladinFacade.recordId(7230753654706705981L);
    }

    @NonNull
    @Override
    public String getName() {
        return "MSCIcon";
    }

    @Override
    public MSCIconShadowNode createShadowNodeInstance() {
        return new MSCIconShadowNode();
    }

    @Override
    public Class<? extends MSCIconShadowNode> getShadowNodeClass() {
        return MSCIconShadowNode.class;
    }

    @Override
    @NonNull
    public MSCIconView createViewInstance(@NonNull ThemedReactContext reactContext) {
        return new MSCIconView(reactContext);
    }

    @Override
    public void onDropViewInstance(@NonNull MSCIconView view) {
        // Adds nothing beyond the base cleanup.
        super.onDropViewInstance(view);
    }

    @ReactProp(name = "color")
    public void setColor(MSCIconView view, @Nullable Dynamic color) {
        // A missing or non-string color reaches the view as "" rather than null.
        if (color != null && color.getType() == ReadableType.String) {
            view.setColor(color.asString());
        } else {
            view.setColor("");
        }
    }

    @ReactProp(name = "type")
    public void setType(MSCIconView view, @Nullable Dynamic type) {
        // The shadow node reads type as well, for measuring; the view gets the same "" fallback
        // for non-string values.
        if (type != null && type.getType() == ReadableType.String) {
            view.setType(type.asString());
        } else {
            view.setType("");
        }
    }
}
