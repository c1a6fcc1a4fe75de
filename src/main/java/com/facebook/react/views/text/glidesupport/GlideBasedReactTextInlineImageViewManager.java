/*
 * Registers the inline-image element under the name RCTTextInlineImage and supplies only its
 * shadow node class and instances. Any request for a real view fails with an exception.
 */
package com.facebook.react.views.text.glidesupport;

import android.content.Context;
import android.view.View;

import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.meituan.android.picassohelper.OfflineDownloader;

/**
 * View manager for inline images inside text. It maps into no native view; only the shadow node
 * is used.
 */
@ReactModule(name = GlideBasedReactTextInlineImageViewManager.REACT_CLASS)
public class GlideBasedReactTextInlineImageViewManager
        extends ViewManager<View, GlideBasedReactTextInlineImageShadowNode> {
    public static final String REACT_CLASS = "RCTTextInlineImage";

    public GlideBasedReactTextInlineImageViewManager(final Context context) {
        // Each construction of this manager calls OfflineDownloader.init with the context it was
        // given.
        OfflineDownloader.init(context);
    }

    @Override
    public View createViewInstance(ThemedReactContext reactContext) {
        // Throwing here makes any attempt to mount this element as a native view fail at once
        // rather than yield an empty view.
        throw new IllegalStateException("RCTTextInlineImage doesn't map into a native view");
    }

    @Override
    public void updateExtraData(View root, Object extraData) {}

    @Override
    public Class<GlideBasedReactTextInlineImageShadowNode> getShadowNodeClass() {
        return GlideBasedReactTextInlineImageShadowNode.class;
    }

    @Override
    public GlideBasedReactTextInlineImageShadowNode createShadowNodeInstance() {
        return new GlideBasedReactTextInlineImageShadowNode();
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }
}
