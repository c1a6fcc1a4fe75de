/*
 * Keeps a picker column laid out as a vertical flex box that grows with flex:1, and gives every
 * child added to it a fixed 34px height at full width.
 */
package com.meituan.msc.mmpviews.msiviews.pickerview;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.uimanager.ReactShadowNodeImpl;

public class MPPickerColumnShadowNode extends MPLayoutShadowNode {
    static {
        PaladinFacade.recordId(-6338270702041171978L);
    }

    private static final String COLUMN_BASE_STYLE = ";display:flex;flex-direction:column;flex:1;";

    public MPPickerColumnShadowNode() {
        super();
        super.setCssInlineStyle(COLUMN_BASE_STYLE);
    }

    @Override
    public void addChildAt(ReactShadowNodeImpl child, int index) {
        super.addChildAt(child, index);
        applyColumnHeight(child);
    }

    @Override
    public void setCssInlineStyle(String cssInlineStyle) {
        // The base style is appended unless already at the end, e.g. "color:red" becomes
        // "color:red;display:flex;flex-direction:column;flex:1;"; null passes through unchanged.
        if (cssInlineStyle != null && !cssInlineStyle.endsWith(COLUMN_BASE_STYLE)) {
            super.setCssInlineStyle(cssInlineStyle + COLUMN_BASE_STYLE);
            return;
        }
        super.setCssInlineStyle(cssInlineStyle);
    }

    public final void applyColumnHeight(ReactShadowNodeImpl child) {
        String height = ";height:34px;width:100%;flex-shrink:0;";
        String style = child.getInlineStyle();
        if (style == null) {
            style = "";
        }
        // The endsWith check stops the row style being appended twice when the same child is added
        // again; after a change the style is recalculated and the node marked for relayout.
        if (style.endsWith(height)) {
            return;
        }
        child.setInlineStyle(style + height);
        child.recalculateStyle();
        child.markUpdated();
    }
}
