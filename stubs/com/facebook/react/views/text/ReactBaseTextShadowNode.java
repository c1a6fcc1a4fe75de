// Stand-in for the React Native renderer's ReactBaseTextShadowNode.
package com.facebook.react.views.text;

import com.facebook.react.uimanager.LayoutShadowNode;

/** The shadow node of a text, with its text props. */
public abstract class ReactBaseTextShadowNode extends LayoutShadowNode {
    /** Whether text layouts keep the font's extra top and bottom padding (includeFontPadding). */
    protected boolean mIncludeFontPadding = true;
}
