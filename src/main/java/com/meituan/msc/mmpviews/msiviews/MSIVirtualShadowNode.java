/*
 * Virtual shadow node that turns its applied style into a placeholder style for an MSI view.
 * applyStyle keeps only keys listed in MSIViewUtils.supportedStyleKeys and converts their values.
 * It drops fontSize when the realtime setting says to ignore it, and nests the result under
 * "placeholderStyle". The payload is then queued as a UI block that sends it through the
 * ApiPortal's updateView for the native view found by viewTag.
 */
package com.meituan.msc.mmpviews.msiviews;

import android.view.ViewGroup;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.config.MSCRenderRealtimeConfig;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.uimanager.NativeViewHierarchyManager;
import com.meituan.msc.uimanager.UIBlock;
import com.meituan.msi.ApiPortal;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MSIVirtualShadowNode extends MPLayoutShadowNode {

    static {
        PaladinFacade.recordId(-9037320547394483360L);
    }

    public final ReactContext reactContext;
    /**
     * The native view tag that style updates are sent for; it can differ from this node's own
     * react tag.
     */
    public final int viewTag;

    public MSIVirtualShadowNode(int viewTag, ReactContext reactContext) {
        this.viewTag = viewTag;
        this.reactContext = reactContext;
    }

    @Override
    public boolean isVirtual() {
        return true;
    }


    /**
     * Example: with a style of color, fontSize and an unlisted key, and color and fontSize both
     * supported, the unlisted key is always dropped. fontSize is also dropped while the ignore
     * setting is on, giving {"placeholderStyle":{"color":<converted>}}. A null style still sends
     * an empty placeholderStyle object.
     */
    @Override
    public void applyStyle(final JSONObject style) throws JSONException {
        super.applyStyle(style);
        final JSONObject styleJson = new JSONObject();
        final JSONObject placeholderStyle = new JSONObject();
        styleJson.put("placeholderStyle", placeholderStyle);
        if (style != null) {
            for (final Iterator<String> iter = style.keys(); iter.hasNext(); ) {
                String key = iter.next();
                if (MSIViewUtils.supportedStyleKeys.contains(key)
                        && !(MSCRenderRealtimeConfig.isPlaceholderFontSizeIgnored() && "fontSize".equals(key))) {
                    placeholderStyle.put(key, MSIViewUtils.convertStyleValue(key, style.opt(key)));
                }
            }
        }
        // The JSON is fully built before the block is queued. The block only captures it, so the
        // send happens whenever the block executes.
        reactContext.getUIImplementation().addUIBlock(new UIBlock() {
            @Override
            public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
                final ApiPortal apiPortal = reactContext.getRuntimeDelegate().getApiPortal();
                // With no portal, or no resolved view for viewTag, the update is skipped silently
                // rather than retried.
                if (apiPortal == null) {
                    return;
                }
                final ViewGroup view = (ViewGroup) reactContext.getUIImplementation().resolveView(viewTag);
                if (view == null) {
                    return;
                }
                apiPortal.updateView(MSIViewManager.getViewName(view, viewTag), String.valueOf(viewTag),
                        String.valueOf(MSIViewUtils.getPageId(
                                reactContext)),
                        styleJson);
            }
        });
    }
}
