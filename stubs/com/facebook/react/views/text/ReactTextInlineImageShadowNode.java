// Stand-in for the React Native renderer's ReactTextInlineImageShadowNode.
package com.facebook.react.views.text;

import android.text.style.ReplacementSpan;

import com.facebook.react.uimanager.LayoutShadowNode;

/** The shadow node of an image inside a text: it takes one character drawn by its span. */
public abstract class ReactTextInlineImageShadowNode extends LayoutShadowNode {
    public abstract ReplacementSpan buildInlineImageSpan();
}
