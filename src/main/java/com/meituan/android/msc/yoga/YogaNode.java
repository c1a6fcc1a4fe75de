/*
 * Declares the operations on one layout-tree node without implementing any of them. These cover
 * adding and removing children by index, dirty and new-layout flags, attached data and
 * identifiers, and a measure callback. They also cover flexbox style setters, a calculateLayout
 * pass that takes a width and a height, and getters for layout position, size, padding and
 * direction. Every method is abstract, so subclasses decide how children are stored, when the
 * flags change and how layout is computed.
 */
package com.meituan.android.msc.yoga;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

/**
 * Base node type of the layout engine: a node's style, children and computed layout.
 */
public abstract class YogaNode {
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract void addChildAt(YogaNode child, int i);

    public abstract YogaNode removeChildAt(int i);

    public abstract YogaNode removeChildAtNoSync(int i);

    /**
     * Children are addressed by int index when added or removed, but this getter returns a list of
     * Integer tags instead.
     */
    public abstract List<Integer> getChildTags();

    public abstract void dirty();

    public abstract boolean isDirty();

    public abstract boolean hasNewLayout();

    public abstract void markLayoutSeen();

    public abstract long getLayoutVersion();

    /**
     * Holds caller data of any type; getData is typed Object, so readers cast it back.
     */
    public abstract void setData(Object data);

    public abstract Object getData();

    public abstract void setIsVirtual(boolean isVirtual);

    /**
     * The string and int identifier setters from here down to setZIndex have no matching getters
     * in this class.
     */
    public abstract void setText(String text);

    public abstract void setNodeId(String nodeId);

    public abstract void setBindingId(String bindingId);

    public abstract void setSelector(String selector);

    public abstract void setReactTag(int reactTag);

    public abstract void setZIndex(int zIndex);

    public abstract void setIsReferenceBaseline(boolean isReferenceBaseline);

    public abstract boolean isReferenceBaseline();

    /**
     * Takes a YogaMeasureFunction, not the NodeMeasureFunction interface declared in the same
     * package.
     */
    public abstract void setMeasureFunction(YogaMeasureFunction measureFunction);

    public abstract boolean isMeasureDefined();

    public abstract void calculateLayout(float width, float height);

    public abstract void setDirection(YogaDirection direction);

    public abstract void setFlexDirection(YogaFlexDirection flexDirection);

    public abstract void setJustifyContent(YogaJustify justifyContent);

    public abstract void setAlignItems(YogaAlign alignItems);

    public abstract void setAlignSelf(YogaAlign alignSelf);

    public abstract void setAlignContent(YogaAlign alignContent);

    public abstract YogaPositionType getPositionType();

    public abstract void setPositionType(YogaPositionType positionType);

    public abstract void setWrap(YogaWrap wrap);

    public abstract void setOverflow(YogaOverflow overflow);

    public abstract YogaDisplay getDisplay();

    public abstract void setDisplay(YogaDisplay display);

    public abstract void setFlex(float flex);

    public abstract void setFlexGrow(float flexGrow);

    public abstract void setFlexShrink(float flexShrink);

    /**
     * Flex basis, width and height each have three setter forms: a float, a percent, and an auto
     * form with no argument.
     */
    public abstract void setFlexBasis(float flexBasis);

    public abstract void setFlexBasisPercent(float percent);

    public abstract void setFlexBasisAuto();

    /**
     * Edge setters vary in form: margin takes a value, a percent or auto; padding and position
     * take a value or a percent; border takes only a value.
     */
    public abstract void setMargin(YogaEdge edge, float margin);

    public abstract void setMarginPercent(YogaEdge edge, float percent);

    public abstract void setMarginAuto(YogaEdge edge);

    public abstract void setPadding(YogaEdge edge, float padding);

    public abstract void setPaddingPercent(YogaEdge edge, float percent);

    public abstract void setBorder(YogaEdge edge, float border);

    public abstract void setPosition(YogaEdge edge, float position);

    public abstract void setPositionPercent(YogaEdge edge, float percent);

    /**
     * Width and height read back as YogaValue, whereas the getLayout methods below return plain
     * floats.
     */
    public abstract YogaValue getWidth();

    public abstract void setWidth(float width);

    public abstract void setWidthPercent(float percent);

    public abstract void setWidthAuto();

    public abstract YogaValue getHeight();

    public abstract void setHeight(float height);

    public abstract void setHeightPercent(float percent);

    public abstract void setHeightAuto();

    /**
     * Min and max sizes accept a float or a percent but have no auto form.
     */
    public abstract void setMinWidth(float minWidth);

    public abstract void setMinWidthPercent(float percent);

    public abstract void setMinHeight(float minHeight);

    public abstract void setMinHeightPercent(float percent);

    public abstract void setMaxWidth(float maxWidth);

    public abstract void setMaxWidthPercent(float percent);

    public abstract void setMaxHeight(float maxHeight);

    public abstract void setMaxHeightPercent(float percent);

    public abstract void setAspectRatio(float aspectRatio);

    /**
     * Layout results are exposed only through getters; no setter for them is declared.
     */
    public abstract float getLayoutX();

    public abstract float getLayoutY();

    public abstract float getLayoutWidth();

    public abstract float getLayoutHeight();

    public abstract float getLayoutPadding(YogaEdge edge);

    public abstract YogaDirection getLayoutDirection();
}
