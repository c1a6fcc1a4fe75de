/*
 * Base shadow node for page elements: holds the class names and inline style set by props and
 * turns prop changes into either an update mark or a layout recalculation. markUpdated flags a
 * node and its ancestors for the next pass, dirty asks the layout engine to measure again, and
 * dispatchUpdates later sends the computed layout to the views and records the tags that changed.
 * Subclasses hook in through updateExtraStyle, onBeforeLayout, onDestroy and isLeaf.
 */
package com.meituan.msc.mmpviews.shell;

import com.meituan.android.msc.yoga.YogaDisplay;
import com.meituan.android.msc.yoga.YogaEdge;
import com.meituan.android.msc.yoga.YogaNode;
import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.mmpviews.util.DynamicConverter;
import com.meituan.msc.uimanager.LayoutCollector;
import com.meituan.msc.uimanager.NativeViewHierarchyOptimizer;
import com.meituan.msc.uimanager.ReactShadowNodeImpl;
import com.meituan.msc.uimanager.UIViewOperationQueue;
import com.meituan.msc.uimanager.annotations.ReactProp;
import com.meituan.msc.uimanager.annotations.ReactPropGroup;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The shadow node of a page element: its CSS class names and inline style as the page set them,
 * and its layout node.
 */
public class MPLayoutShadowNode extends ReactShadowNodeImpl {
    /**
     * Never null: a null from the page is stored as an empty string.
     */
    public String cssClassNames = "";

    @ReactProp(name = "class")
    public void setCssClassNames(String cssClassNames) {
        this.cssClassNames = cssClassNames == null ? "" : cssClassNames;
        markUpdated();
    }

    @ReactProp(name = "style")
    public void setCssInlineStyle(String cssInlineStyle) {
        // Stored by the base node; null is passed on as an empty string.
        setInlineStyle(cssInlineStyle == null ? "" : cssInlineStyle);
        markUpdated();
    }

    /** Sets the class names as they are (no update is marked). */
    public void setCssClass(String cssClass) {
        // Without markUpdated the change waits for another prop or call to mark this node.
        this.cssClassNames = cssClass == null ? "" : cssClass;
    }

    /** Each of the space-separated class names with the prefix in front ("a b", "p-" gives "p-a p-b"). */
    public static String prefixClassNames(String classNames, String prefix) {
        // Returns the input untouched, spacing included, when there is nothing to add.
        if (classNames == null || prefix == null || prefix.isEmpty()) {
            return classNames;
        }
        StringBuilder result = new StringBuilder();
        // Runs of whitespace separate names; an empty or all-space input yields one empty token,
        // which is skipped, giving "".
        for (String name : classNames.trim().split("\\s+")) {
            if (name.isEmpty()) {
                continue;
            }
            if (result.length() > 0) {
                result.append(' ');
            }
            result.append(prefix).append(name);
        }
        return result.toString();
    }

    /**
     * The order matches the names of setPositionValues, so the group index picks the edge: index
     * 2, "left", is YogaEdge.LEFT.
     */
    private static final YogaEdge[] POSITION_EDGES = {YogaEdge.START, YogaEdge.END, YogaEdge.LEFT, YogaEdge.RIGHT,
            YogaEdge.TOP, YogaEdge.BOTTOM};

    @ReactPropGroup(names = {"start", "end", "left", "right", "top", "bottom"})
    public void setPositionValues(int index, Dynamic position) {
        setPositionValue(POSITION_EDGES[index].intValue(), DynamicConverter.toDimension(position));
        markUpdated();
    }

    /** Hook to adjust the element's style object before it is applied. */
    public void updateExtraStyle(JSONObject style) throws JSONException {
    }

    /**
     * Sends this node's new layout (if any) to the views, placed relative to (absoluteX,
     * absoluteY); a changed layout is noted in the collector. Returns whether it changed.
     */
    public boolean dispatchUpdates(float absoluteX, float absoluteY, UIViewOperationQueue queue, LayoutCollector collector) {
        // No optimizer is passed.
        boolean changed = updateLayoutAndNotify(absoluteX, absoluteY, queue, null);
        // Only a changed layout is recorded, and only when a collector is given.
        if (changed && collector != null) {
            collector.addTag(getReactTag());
        }
        return changed;
    }

    public String getCssClassNames() {
        return cssClassNames;
    }

    public String getCssInlineStyle() {
        return getInlineStyle();
    }

    /** Marks this node and its ancestors as having updates for the next layout pass. */
    public void markUpdated() {
        // Stops at an already dirty node: marking always climbs, so its ancestors are marked
        // already.
        if (dirty) {
            return;
        }
        dirty = true;
        ReactShadowNodeImpl parent = getParent();
        // Climbing ends at the first ancestor that isn't an MPLayoutShadowNode.
        if (parent instanceof MPLayoutShadowNode) {
            ((MPLayoutShadowNode) parent).markUpdated();
        }
    }

    /** Asks for this node's layout to be computed again. */
    public void dirty() {
        // Unlike markUpdated, this sets no update flag of its own.
        markLayoutDirty();
    }

    public YogaNode getLayoutNode() {
        return getYogaNode();
    }

    public void setDisplay(YogaDisplay display) {
        getYogaNode().setDisplay(display);
    }

    public String getNodeName() {
        return getViewClass();
    }

    /** A leaf element lays out none of its children. */
    public boolean isLeaf() {
        return false;
    }

    /** Called before each layout pass. */
    public void onBeforeLayout() {
    }

    @Override
    public void onBeforeLayout(NativeViewHierarchyOptimizer optimizer) {
        // The optimizer is ignored; subclasses override the no-argument hook instead.
        onBeforeLayout();
    }

    /** Called when the node is disposed. */
    public void onDestroy() {
    }

    @Override
    public void dispose() {
        // Only the onDestroy hook runs here.
        onDestroy();
    }
}
