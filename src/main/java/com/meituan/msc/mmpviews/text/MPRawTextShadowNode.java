/*
 * Forwards the text prop to setText and then calls markUpdated so the node is flagged as changed;
 * isVirtual answers true for every instance.
 */
package com.meituan.msc.mmpviews.text;

import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.uimanager.annotations.ReactProp;

/** The plain string inside a text element; it has no view and is gathered into its parent's text. */
public class MPRawTextShadowNode extends MPLayoutShadowNode {
    @ReactProp(name = "text")
    public void setRawText(String text) {
        setText(text);
        markUpdated();
    }

    @Override
    public boolean isVirtual() {
        return true;
    }
}
