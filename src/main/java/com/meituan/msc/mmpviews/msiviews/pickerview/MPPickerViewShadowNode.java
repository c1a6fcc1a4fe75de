/*
 * Lays out the picker as a horizontal flex row with hidden overflow and turns the mask and
 * indicator class and style props into two virtual child nodes. The prop setters only store values
 * and raise a dirty flag; onBeforeLayout then creates each virtual node when first needed, applies
 * its class list prefixed with classPrefix and its inline style, and recalculates it. Virtual
 * nodes are appended as children and registered with the shadow node registry, and
 * getOrderedChildren keeps them after the real column children.
 */
package com.meituan.msc.mmpviews.msiviews.pickerview;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.util.DynamicConverter;
import com.meituan.msc.mmpviews.msiviews.ViewIdGenerator;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.uimanager.ChildTraversal;
import com.meituan.msc.uimanager.ReactShadowNode;
import com.meituan.msc.uimanager.annotations.ReactProp;

import java.util.ArrayList;
import java.util.List;

public class MPPickerViewShadowNode extends MPLayoutShadowNode {
    /**
     * Set by the mask or indicator setters and cleared in onBeforeLayout once the matching node
     * has been updated, so layouts with no such prop change do no style work here.
     */
    public boolean maskDirty = false;
    public boolean indicatorDirty = false;
    public String maskClass = "";
    public String maskStyle = "";
    public String indicatorClass = "";
    public String indicatorStyle = "";
    /**
     * Prepended to each class name of maskClass and indicatorClass via prefixClassNames when the
     * nodes are updated.
     */
    public String classPrefix = "";

    public final ReactApplicationContext reactContext;
    /**
     * Created on the first layout after a matching prop is set, then reused; null until then.
     */
    public MPPickerVirtualNode maskNode;
    public MPPickerVirtualNode indicatorNode;

    static {
        PaladinFacade.recordId(-5735550762165925695L);
    }

    public MPPickerViewShadowNode(ReactApplicationContext context) {
        super();
        reactContext = context;
        super.setCssInlineStyle("; display: flex; flex-direction: row; overflow: hidden; ");
    }

    @Override
    public void setCssInlineStyle(String cssInlineStyle) {
        // A null style becomes "" so the base row style is still appended; a style already ending
        // in it is passed on unchanged, which keeps repeated calls from stacking copies.
        if (cssInlineStyle == null) {
            cssInlineStyle = "";
        }
        if (!cssInlineStyle.endsWith("; display: flex; flex-direction: row; overflow: hidden; ")) {
            super.setCssInlineStyle(cssInlineStyle + "; display: flex; flex-direction: row; overflow: hidden; ");
            return;
        }

        super.setCssInlineStyle(cssInlineStyle);
    }

    @Override
    public void onBeforeLayout() {
        super.onBeforeLayout();
        if (!maskDirty && !indicatorDirty) {
            return;
        }

        // Each block runs only for its own dirty flag, so setting maskStyle alone leaves the
        // indicator node untouched and does not create it.
        if (maskDirty) {
            if (maskNode == null) {
                maskNode = createVirtualNode(MPPickerVirtualNode.PickerNodeType.MASK);
            }
            maskNode.setCssClass(MPLayoutShadowNode.prefixClassNames(maskClass, classPrefix));
            maskNode.setInlineStyle(maskStyle);
            maskNode.recalculateStyle();
            maskNode.markUpdated();
            maskDirty = false;
        }

        if (indicatorDirty) {
            if (indicatorNode == null) {
                indicatorNode = createVirtualNode(MPPickerVirtualNode.PickerNodeType.INDICATOR);
            }
            indicatorNode.setCssClass(MPLayoutShadowNode.prefixClassNames(indicatorClass, classPrefix));
            indicatorNode.setInlineStyle(indicatorStyle);
            indicatorNode.recalculateStyle();
            indicatorNode.markUpdated();
            indicatorDirty = false;
        }
    }

    @ReactProp(name = "classPrefix")
    public void setCssClassPrefix(Dynamic value) {
        // Storing the prefix raises no dirty flag; it takes effect the next time a mask or
        // indicator prop marks its node dirty.
        classPrefix = DynamicConverter.asString(value);
    }

    @ReactProp(name = "indicatorClass")
    public void setIndicatorClass(Dynamic value) {
        indicatorClass = DynamicConverter.asString(value);
        indicatorDirty = true;
    }

    @ReactProp(name = "indicatorStyle")
    public void setIndicatorStyle(Dynamic value) {
        indicatorStyle = DynamicConverter.asString(value);
        indicatorDirty = true;
    }

    @ReactProp(name = "maskClass")
    public void setMaskClass(Dynamic value) {
        maskClass = DynamicConverter.asString(value);
        maskDirty = true;
    }

    @ReactProp(name = "maskStyle")
    public void setMaskStyle(Dynamic value) {
        maskStyle = DynamicConverter.asString(value);
        maskDirty = true;
    }

    public final MPPickerVirtualNode createVirtualNode(MPPickerVirtualNode.PickerNodeType nodeType) {
        // The owner tag passed in is this node's react tag, which the virtual node later uses to
        // find the picker view; the virtual node gets its own id from ViewIdGenerator.
        MPPickerVirtualNode virtualNode = new MPPickerVirtualNode(getReactTag(), reactContext, nodeType, getThemedContext());
        virtualNode.setReactTag(ViewIdGenerator.generateViewId());

        switch (nodeType) {
            case MASK:
            case INDICATOR:
                virtualNode.setViewClassName("MSCPickerViewVirtualNode");
                addChildAt(virtualNode, getChildCount());
                break;
            default:
                MSCLogger.error("[MPPickerView]", "invalid virtual node type");
                break;
        }

        // Registering the node lets the UI implementation look it up by its tag like any other
        // shadow node.
        reactContext.getUIImplementation().getShadowNodeRegistry().addNode(virtualNode);
        return virtualNode;
    }

    // virtual nodes are moved behind the real children
    @Override
    public List<ReactShadowNode> getOrderedChildren(ChildTraversal childrenTraversal) {
        List<ReactShadowNode> originalList = super.getOrderedChildren(childrenTraversal);
        List<ReactShadowNode> children = new ArrayList<>(originalList);
        List<ReactShadowNode> realChildren = new ArrayList<>();
        List<ReactShadowNode> virtualChildren = new ArrayList<>();

        // A stable split that keeps relative order within each group, e.g. [colA, mask, colB,
        // indicator] becomes [colA, colB, mask, indicator].
        for (int i = 0; i < children.size(); i++) {
            ReactShadowNode child = children.get(i);
            if (child instanceof MPPickerVirtualNode) {
                virtualChildren.add(child);
            } else {
                realChildren.add(child);
            }
        }

        List<ReactShadowNode> result = new ArrayList<>();
        result.addAll(realChildren);
        result.addAll(virtualChildren);
        return result;
    }
}
