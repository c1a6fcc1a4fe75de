// Stand-in for the mini-program container's fork of the Yoga layout engine (a native library; not available here).
// Its nodes run on the Java flexbox engine of the com.facebook.yoga stand-in; the fork's own fields
// (view tag, ids, selector, text, layout version) are kept here.
package com.meituan.android.msc.yoga;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/** A node of the fork: a facade over one engine node. */
public class YogaNodeImpl extends YogaNode {
    protected final com.facebook.yoga.YogaNode engineNode;
    private final List<YogaNodeImpl> children = new ArrayList<>();
    private Object data;
    private boolean isVirtual;
    private String text;
    private String nodeId;
    private String bindingId;
    private String selector;
    private int reactTag;
    private int zIndex;
    private boolean referenceBaseline;
    private float aspectRatio = YogaConstants.UNDEFINED;
    private long layoutVersion;
    private YogaDisplay display = YogaDisplay.FLEX;

    public YogaNodeImpl(YogaConfig config, Handler handler) {
        this(new com.facebook.yoga.YogaNode(config instanceof YogaConfigImpl
                ? ((YogaConfigImpl) config).engineConfig : new com.facebook.yoga.YogaConfig()));
    }

    protected YogaNodeImpl(com.facebook.yoga.YogaNode engineNode) {
        this.engineNode = engineNode;
        engineNode.setData(this);
    }

    /** A virtual child (e.g. the raw text of a text node) is kept but takes no layout: the engine never sees it. */
    @Override
    public void addChildAt(YogaNode child, int i) {
        YogaNodeImpl node = (YogaNodeImpl) child;
        children.add(i, node);
        if (!node.isVirtual) {
            int engineIndex = 0;
            for (int k = 0; k < i; k++) {
                engineIndex += children.get(k).isVirtual ? 0 : 1;
            }
            engineNode.addChildAt(node.engineNode, engineIndex);
        }
    }

    @Override
    public YogaNode removeChildAt(int i) {
        YogaNodeImpl node = children.remove(i);
        if (!node.isVirtual) {
            engineNode.removeChildAt(engineNode.indexOf(node.engineNode));
        }
        return node;
    }

    /** The fork's removal without a sync to its native side; here the same as removeChildAt. */
    @Override
    public YogaNode removeChildAtNoSync(int i) {
        return removeChildAt(i);
    }

    @Override
    public List<Integer> getChildTags() {
        List<Integer> tags = new ArrayList<>(children.size());
        for (YogaNodeImpl child : children) {
            tags.add(child.reactTag);
        }
        return tags;
    }

    @Override
    public void dirty() {
        engineNode.dirty();
    }

    @Override
    public boolean isDirty() {
        return engineNode.isDirty();
    }

    @Override
    public boolean hasNewLayout() {
        return engineNode.hasNewLayout();
    }

    @Override
    public void markLayoutSeen() {
        engineNode.markLayoutSeen();
    }

    @Override
    public long getLayoutVersion() {
        return layoutVersion;
    }

    @Override
    public void setData(Object data) {
        this.data = data;
    }

    @Override
    public Object getData() {
        return data;
    }

    @Override
    public void setIsVirtual(boolean isVirtual) {
        this.isVirtual = isVirtual;
    }

    @Override
    public void setText(String text) {
        this.text = text;
        engineNode.dirty();
    }

    @Override
    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    @Override
    public void setBindingId(String bindingId) {
        this.bindingId = bindingId;
    }

    @Override
    public void setSelector(String selector) {
        this.selector = selector;
    }

    @Override
    public void setReactTag(int reactTag) {
        this.reactTag = reactTag;
    }

    @Override
    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    @Override
    public void setIsReferenceBaseline(boolean isReferenceBaseline) {
        this.referenceBaseline = isReferenceBaseline;
    }

    @Override
    public boolean isReferenceBaseline() {
        return referenceBaseline;
    }

    @Override
    public void setMeasureFunction(final YogaMeasureFunction measureFunction) {
        engineNode.setMeasureFunction(measureFunction == null ? null : new com.facebook.yoga.YogaMeasureFunction() {
            @Override
            public long measure(com.facebook.yoga.YogaNode node, float width, com.facebook.yoga.YogaMeasureMode widthMode,
                                float height, com.facebook.yoga.YogaMeasureMode heightMode) {
                return measureFunction.measure(YogaNodeImpl.this, width, YogaMeasureMode.fromInt(widthMode.intValue()),
                        height, YogaMeasureMode.fromInt(heightMode.intValue()));
            }
        });
    }

    @Override
    public boolean isMeasureDefined() {
        return engineNode.isMeasureDefined();
    }

    @Override
    public void calculateLayout(float width, float height) {
        engineNode.calculateLayout(width, height);
        layoutVersion++;
    }

    @Override
    public void setDirection(YogaDirection direction) {
        engineNode.setDirection(com.facebook.yoga.YogaDirection.fromInt(direction.intValue()));
    }

    @Override
    public void setFlexDirection(YogaFlexDirection flexDirection) {
        engineNode.setFlexDirection(com.facebook.yoga.YogaFlexDirection.fromInt(flexDirection.intValue()));
    }

    @Override
    public void setJustifyContent(YogaJustify justifyContent) {
        engineNode.setJustifyContent(com.facebook.yoga.YogaJustify.fromInt(justifyContent.intValue()));
    }

    @Override
    public void setAlignItems(YogaAlign alignItems) {
        engineNode.setAlignItems(com.facebook.yoga.YogaAlign.fromInt(alignItems.intValue()));
    }

    @Override
    public void setAlignSelf(YogaAlign alignSelf) {
        engineNode.setAlignSelf(com.facebook.yoga.YogaAlign.fromInt(alignSelf.intValue()));
    }

    @Override
    public void setAlignContent(YogaAlign alignContent) {
        engineNode.setAlignContent(com.facebook.yoga.YogaAlign.fromInt(alignContent.intValue()));
    }

    /**
     * This reads the position type back from the engine, which only holds absolute or relative, so
     * a node set to STATIC reports RELATIVE here, whereas Yoga returns the position type that was
     * set.
     */
    @Override
    public YogaPositionType getPositionType() {
        return YogaPositionType.valueOf(engineNode.getPositionType().name());
    }

    @Override
    public void setPositionType(YogaPositionType positionType) {
        // The engine has no static position: a static node is placed as a relative one without offsets.
        engineNode.setPositionType(positionType == YogaPositionType.ABSOLUTE
                ? com.facebook.yoga.YogaPositionType.ABSOLUTE : com.facebook.yoga.YogaPositionType.RELATIVE);
    }

    @Override
    public void setWrap(YogaWrap wrap) {
        engineNode.setWrap(com.facebook.yoga.YogaWrap.fromInt(wrap.intValue()));
    }

    @Override
    public void setOverflow(YogaOverflow overflow) {
        engineNode.setOverflow(com.facebook.yoga.YogaOverflow.fromInt(overflow.intValue()));
    }

    @Override
    public YogaDisplay getDisplay() {
        return display;
    }

    @Override
    public void setDisplay(YogaDisplay display) {
        this.display = display;
        // The fork's own flex display is laid out as flex.
        engineNode.setDisplay(display == YogaDisplay.NONE ? com.facebook.yoga.YogaDisplay.NONE : com.facebook.yoga.YogaDisplay.FLEX);
    }

    @Override
    public void setFlex(float flex) {
        engineNode.setFlex(flex);
    }

    @Override
    public void setFlexGrow(float flexGrow) {
        engineNode.setFlexGrow(flexGrow);
    }

    @Override
    public void setFlexShrink(float flexShrink) {
        engineNode.setFlexShrink(flexShrink);
    }

    @Override
    public void setFlexBasis(float flexBasis) {
        engineNode.setFlexBasis(flexBasis);
    }

    @Override
    public void setFlexBasisPercent(float percent) {
        engineNode.setFlexBasisPercent(percent);
    }

    @Override
    public void setFlexBasisAuto() {
        engineNode.setFlexBasisAuto();
    }

    private static com.facebook.yoga.YogaEdge edge(YogaEdge edge) {
        return com.facebook.yoga.YogaEdge.fromInt(edge.intValue());
    }

    @Override
    public void setMargin(YogaEdge edge, float margin) {
        engineNode.setMargin(edge(edge), margin);
    }

    @Override
    public void setMarginPercent(YogaEdge edge, float percent) {
        engineNode.setMarginPercent(edge(edge), percent);
    }

    @Override
    public void setMarginAuto(YogaEdge edge) {
        engineNode.setMarginAuto(edge(edge));
    }

    @Override
    public void setPadding(YogaEdge edge, float padding) {
        engineNode.setPadding(edge(edge), padding);
    }

    @Override
    public void setPaddingPercent(YogaEdge edge, float percent) {
        engineNode.setPaddingPercent(edge(edge), percent);
    }

    @Override
    public void setBorder(YogaEdge edge, float border) {
        engineNode.setBorder(edge(edge), border);
    }

    @Override
    public void setPosition(YogaEdge edge, float position) {
        engineNode.setPosition(edge(edge), position);
    }

    @Override
    public void setPositionPercent(YogaEdge edge, float percent) {
        engineNode.setPositionPercent(edge(edge), percent);
    }

    @Override
    public YogaValue getWidth() {
        return YogaValue.of(engineNode.getWidth());
    }

    @Override
    public void setWidth(float width) {
        engineNode.setWidth(width);
    }

    @Override
    public void setWidthPercent(float percent) {
        engineNode.setWidthPercent(percent);
    }

    @Override
    public void setWidthAuto() {
        engineNode.setWidthAuto();
    }

    @Override
    public YogaValue getHeight() {
        return YogaValue.of(engineNode.getHeight());
    }

    @Override
    public void setHeight(float height) {
        engineNode.setHeight(height);
    }

    @Override
    public void setHeightPercent(float percent) {
        engineNode.setHeightPercent(percent);
    }

    @Override
    public void setHeightAuto() {
        engineNode.setHeightAuto();
    }

    @Override
    public void setMinWidth(float minWidth) {
        engineNode.setMinWidth(minWidth);
    }

    @Override
    public void setMinWidthPercent(float percent) {
        engineNode.setMinWidthPercent(percent);
    }

    @Override
    public void setMinHeight(float minHeight) {
        engineNode.setMinHeight(minHeight);
    }

    @Override
    public void setMinHeightPercent(float percent) {
        engineNode.setMinHeightPercent(percent);
    }

    @Override
    public void setMaxWidth(float maxWidth) {
        engineNode.setMaxWidth(maxWidth);
    }

    @Override
    public void setMaxWidthPercent(float percent) {
        engineNode.setMaxWidthPercent(percent);
    }

    @Override
    public void setMaxHeight(float maxHeight) {
        engineNode.setMaxHeight(maxHeight);
    }

    @Override
    public void setMaxHeightPercent(float percent) {
        engineNode.setMaxHeightPercent(percent);
    }

    /** Kept as a style; the engine does not apply it. */
    @Override
    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    @Override
    public float getLayoutX() {
        return engineNode.getLayoutX();
    }

    @Override
    public float getLayoutY() {
        return engineNode.getLayoutY();
    }

    @Override
    public float getLayoutWidth() {
        return engineNode.getLayoutWidth();
    }

    @Override
    public float getLayoutHeight() {
        return engineNode.getLayoutHeight();
    }

    @Override
    public float getLayoutPadding(YogaEdge edge) {
        return engineNode.getLayoutPadding(edge(edge));
    }

    @Override
    public YogaDirection getLayoutDirection() {
        return YogaDirection.fromInt(engineNode.getLayoutDirection().intValue());
    }
}
