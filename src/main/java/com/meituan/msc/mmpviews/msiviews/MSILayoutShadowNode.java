/*
 * Shadow node for an MSI view that, when the realtime placeholder setting is on, collects
 * placeholderClass and placeholderStyle props. It applies them to a lazily created virtual child
 * node. The prop setters only store the string and set a dirty flag. onAfterUpdateTransaction then
 * creates the child on the first dirty pass, registers it and inserts it at index 0. On each pass
 * it copies any dirty value into the child and clears the flag. It also serves as a label host,
 * using its text content as the label and counting as input-like only when tagName is "MSCInput".
 */
package com.meituan.msc.mmpviews.msiviews;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.msc.csslib.CSSParserNative;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.common.utils.AssetUtils;
import com.meituan.msc.config.MSCRenderRealtimeConfig;
import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.mmpviews.label.LabelHost;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.util.DynamicConverter;
import com.meituan.msc.uimanager.UIViewOperationQueue;
import com.meituan.msc.uimanager.annotations.ReactProp;

/**
 * Layout shadow node of an MSI view.
 * When a placeholder class or style is set, a virtual child node is added to carry them.
 */

public class MSILayoutShadowNode extends MPLayoutShadowNode implements LabelHost {
    static {
        PaladinFacade.recordId(894465495545970421L);
    }

    public final ReactContext reactContext;
    /**
     * Null until the first transaction in which a placeholder prop is dirty. After that it stays
     * set and is reused for every later update.
     */
    public MSIVirtualShadowNode placeholderNode;
    public String placeholderClass;
    public String placeholderStyle;
    /**
     * Set by the prop setters and cleared in onAfterUpdateTransaction once the value is copied to
     * the child. This batches several prop changes into one child update.
     */
    public boolean classDirty = false;
    public boolean styleDirty = false;
    public String tagName;

    public MSILayoutShadowNode(ReactApplicationContext context, String tagName) {
        this.reactContext = context;
        this.tagName = tagName;
    }

    /**
     * If neither flag is dirty while placeholderNode is null, nothing below touches the child.
     * When the setting is off, the dirty flags are left as they are.
     */
    @Override
    public void onAfterUpdateTransaction() {
        super.onAfterUpdateTransaction();
        if (!MSCRenderRealtimeConfig.isPlaceholderEnabled()) {
            return;
        }
        if (placeholderNode == null) {
            if (classDirty || styleDirty) {
                initCssParser(reactContext);
                // The child is given this node's react tag as its viewTag, so its style updates
                // are sent for the host's native view. Its own react tag comes fresh from
                // nextViewTag.
                placeholderNode = new MSIVirtualShadowNode(getReactTag(), reactContext);
                placeholderNode.setViewClassName("MSIVirtualView");
                final int tag = MSIViewUtils.nextViewTag();
                placeholderNode.setReactTag(tag);
                placeholderNode.setTagName("mt-placeholder");

                // The child is registered before it is inserted, so lookups by its new tag can
                // succeed. Index 0 places it ahead of the host's other children.
                reactContext.getUIImplementation().getShadowNodeRegistry().addNode(placeholderNode);
                addChildAt(placeholderNode, 0);
            }
        }
        if (classDirty) {
            classDirty = false;
            // A null class or style is sent to the child as an empty string. markUpdated and dirty
            // then make the child's new value part of the next update.
            placeholderNode.setCssClass(placeholderClass == null ? "" : placeholderClass);
            placeholderNode.markUpdated();
            placeholderNode.dirty();
        }
        if (styleDirty) {
            styleDirty = false;
            placeholderNode.setCssStyle(placeholderStyle == null ? "" : placeholderStyle);
            placeholderNode.markUpdated();
            placeholderNode.dirty();
        }
    }

    @ReactProp(name = "placeholderClass")
    public void setPlaceHolderClass( Dynamic placeholderClass) {
        if (!MSCRenderRealtimeConfig.isPlaceholderEnabled()) {
            return;
        }
        // With the setting off, the value is dropped and no flag is set, so a later transaction
        // cannot create the child from it.
        this.placeholderClass = DynamicConverter.toStringValue(placeholderClass);
        classDirty = true;
    }

    @ReactProp(name = "placeholderStyle")
    public void setPlaceHolderStyle( Dynamic placeholderStyle) {
        if (!MSCRenderRealtimeConfig.isPlaceholderEnabled()) {
            return;
        }
        this.placeholderStyle = DynamicConverter.toStringValue(placeholderStyle);
        styleDirty = true;
    }

    @Override
    public String getLabelText() {
        return getTextContent();
    }

    @Override
    public boolean isInputLike() {
        // The comparison is case-sensitive, and a null tagName gives false.
        return TextUtils.equals("MSCInput", tagName);
    }

    @Override
    public void onCollectExtraUpdates(UIViewOperationQueue uiViewOperationQueue) {
        super.onCollectExtraUpdates(uiViewOperationQueue);
    }

    /**
     * The provider is registered on CSSParserNative and reads the "user-agent-style" asset only
     * when the parser asks for it. It is installed again each time a host creates its placeholder
     * child, with that host's context captured.
     */
    public final void initCssParser(final Context context) {
        CSSParserNative.setUserAgentStyleProvider(new CSSParserNative.UserAgentStyleProvider() {
            @Override
            public String getUserAgentStyle() {
                return AssetUtils.readText(context, "user-agent-style");
            }
        });
    }
}
