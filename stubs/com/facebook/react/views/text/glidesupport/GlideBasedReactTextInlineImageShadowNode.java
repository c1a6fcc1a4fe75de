// Stand-in for the React Native fork's Glide-based inline image shadow node (images inside text).
package com.facebook.react.views.text.glidesupport;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.views.text.ReactTextInlineImageShadowNode;

/** An image inside a text, sized by its source's width and height (dp). */
public class GlideBasedReactTextInlineImageShadowNode extends ReactTextInlineImageShadowNode {
    private float mWidth;
    private float mHeight;

    /** The first source gives the size. */
    @ReactProp(name = "src")
    public void setSource(ReadableArray sources) {
        ReadableMap source = sources == null || sources.size() == 0 ? null : sources.getMap(0);
        mWidth = source != null && source.hasKey("width") ? (float) source.getDouble("width") : 0;
        mHeight = source != null && source.hasKey("height") ? (float) source.getDouble("height") : 0;
        markUpdated();
    }

    @Override
    public a_2 buildInlineImageSpan() {
        return new a_2((int) Math.ceil(PixelUtil.toPixelFromDIP(mWidth)), (int) Math.ceil(PixelUtil.toPixelFromDIP(mHeight)));
    }
}
