package com.meituan.msc.mmpviews.scroll.sticky;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.ReadableArray;
import com.meituan.msc.jse.bridge.ReadableType;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.util.DynamicConverter;
import com.meituan.msc.uimanager.DimensionUtil;
import com.meituan.msc.uimanager.Spacing;
import com.meituan.msc.uimanager.annotations.ReactProp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shadow node for a sticky header: forces a column flex layout and carries offsetTop and padding
 * into the style tree.
 */
public class MSCStickyHeaderShadowNode extends MPLayoutShadowNode {

    static {
        PaladinFacade.recordId(361101787814231280L);
    }

    /**
     * offsetTop, default 0
     */
    public double offsetTop = 0;
    public Spacing paddingValues;

    public MSCStickyHeaderShadowNode(ReactContext context) {
    }

    @Override
    public void updateExtraStyle(JSONObject nodeTree) throws JSONException {
        if (nodeTree == null) {
            return;
        }
        // Always column, whatever the node's own style says, so header children stack vertically.
        nodeTree.put("flexDirection", "column");
        // Padding is written only after a padding prop has set it; otherwise the node tree keeps
        // its own padding keys.
        if (paddingValues != null) {
            nodeTree.put("paddingLeft", paddingValues.get(0));
            nodeTree.put("paddingTop", paddingValues.get(1));
            nodeTree.put("paddingRight", paddingValues.get(2));
            nodeTree.put("paddingBottom", paddingValues.get(3));
        }
    }

    @ReactProp(name = "offsetTop")
    public void setOffsetTop(Dynamic value) {
        // Converted to pixels here, so getOffsetTop returns pixels; the nested body's offsetTop is
        // not converted.
        offsetTop = DimensionUtil.toPixels(DynamicConverter.toDouble(value));
    }

    public double getOffsetTop() {
        return offsetTop;
    }

    @ReactProp(name = "padding")
    public void setPadding(Dynamic value) {
        if (paddingValues == null) {
            // Created lazily on first set, so updateExtraStyle skips padding until then. A non-array
            // value still creates it, with no edges set.
            paddingValues = new Spacing();
        }
        if (value.getType() == ReadableType.Array) {
            // array order is top, right, bottom, left; edges are 0 left, 1 top, 2 right, 3 bottom
            ReadableArray arr = value.asArray();
            // Reorders CSS order into edge indices, e.g. [10, 20, 30, 40] gives left 40, top 10,
            // right 20, bottom 30. Edges without an entry get 0.
            int size = arr.size();
            paddingValues.set(0, size > 3 ? (float) DynamicConverter.toDouble(arr.getDynamic(3)) : 0);
            paddingValues.set(1, size > 0 ? (float) DynamicConverter.toDouble(arr.getDynamic(0)) : 0);
            paddingValues.set(2, size > 1 ? (float) DynamicConverter.toDouble(arr.getDynamic(1)) : 0);
            paddingValues.set(3, size > 2 ? (float) DynamicConverter.toDouble(arr.getDynamic(2)) : 0);
        }
    }
}
