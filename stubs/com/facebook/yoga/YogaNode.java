// Stand-in for the Yoga flexbox layout engine (a native library; not available here).
// It lays out one flex line per container (wrap is kept as a style but not applied).
package com.facebook.yoga;

import java.util.ArrayList;
import java.util.List;

/** A node of a flexbox tree: its style, its children and, after calculateLayout, its layout. */
public class YogaNode {
    private static final int LEFT = 0, TOP = 1, RIGHT = 2, BOTTOM = 3;

    private final YogaConfig mConfig;
    private YogaNode mOwner;
    private final List<YogaNode> mChildren = new ArrayList<>();
    private Object mData;
    private YogaMeasureFunction mMeasureFunction;

    private YogaDirection mDirection;
    private YogaFlexDirection mFlexDirection;
    private YogaJustify mJustifyContent;
    private YogaAlign mAlignItems;
    private YogaAlign mAlignSelf;
    private YogaAlign mAlignContent;
    private YogaPositionType mPositionType;
    private YogaWrap mWrap;
    private YogaOverflow mOverflow;
    private YogaDisplay mDisplay;
    private float mFlex;
    private float mFlexGrow;
    private float mFlexShrink;
    private YogaValue mFlexBasis;
    private final YogaValue[] mMargin = new YogaValue[9];
    private final YogaValue[] mPadding = new YogaValue[9];
    private final YogaValue[] mPosition = new YogaValue[9];
    private final float[] mBorder = new float[9];
    private YogaValue mWidth, mHeight, mMinWidth, mMinHeight, mMaxWidth, mMaxHeight;

    private float mLayoutX, mLayoutY, mLayoutWidth, mLayoutHeight;
    private final float[] mLayoutMargin = new float[4];
    private final float[] mLayoutPadding = new float[4];
    private final float[] mLayoutBorder = new float[4];
    private YogaDirection mLayoutDirection;
    private boolean mHasNewLayout;
    private boolean mIsDirty;

    public YogaNode() {
        this(new YogaConfig());
    }

    public YogaNode(YogaConfig config) {
        mConfig = config;
        reset();
    }

    public static YogaNode create() {
        return new YogaNode();
    }

    public static YogaNode create(YogaConfig config) {
        return new YogaNode(config);
    }

    /** Puts the node back to its first state: default style, no data, no measure function. */
    public void reset() {
        // Children and owner are left in place in this stub; Yoga refuses to reset a node that
        // still has children or is still attached to an owner.
        boolean web = mConfig.useWebDefaults;
        mMeasureFunction = null;
        mData = null;
        mDirection = YogaDirection.INHERIT;
        mFlexDirection = web ? YogaFlexDirection.ROW : YogaFlexDirection.COLUMN;
        mJustifyContent = YogaJustify.FLEX_START;
        mAlignItems = YogaAlign.STRETCH;
        mAlignSelf = YogaAlign.AUTO;
        mAlignContent = web ? YogaAlign.STRETCH : YogaAlign.FLEX_START;
        mPositionType = YogaPositionType.RELATIVE;
        mWrap = YogaWrap.NO_WRAP;
        mOverflow = YogaOverflow.VISIBLE;
        mDisplay = YogaDisplay.FLEX;
        mFlex = mFlexGrow = mFlexShrink = YogaConstants.UNDEFINED;
        mFlexBasis = YogaValue.AUTO;
        for (int i = 0; i < 9; i++) {
            mMargin[i] = mPadding[i] = mPosition[i] = YogaValue.UNDEFINED;
            mBorder[i] = YogaConstants.UNDEFINED;
        }
        mWidth = mHeight = YogaValue.AUTO;
        mMinWidth = mMinHeight = mMaxWidth = mMaxHeight = YogaValue.UNDEFINED;
        mLayoutX = mLayoutY = 0;
        mLayoutWidth = mLayoutHeight = YogaConstants.UNDEFINED;
        mLayoutDirection = YogaDirection.INHERIT;
        mHasNewLayout = true;
        mIsDirty = true;
    }

    // ---- tree ----

    public int getChildCount() {
        return mChildren.size();
    }

    public YogaNode getChildAt(int i) {
        return mChildren.get(i);
    }

    public void addChildAt(YogaNode child, int i) {
        // Only a child that already has an owner is rejected in this stub; Yoga also refuses
        // children on a node that has a measure function.
        if (child.mOwner != null) {
            throw new IllegalStateException("Child already has a parent, it must be removed first.");
        }
        mChildren.add(i, child);
        child.mOwner = this;
        dirty();
    }

    public YogaNode removeChildAt(int i) {
        YogaNode child = mChildren.remove(i);
        child.mOwner = null;
        dirty();
        return child;
    }

    public int indexOf(YogaNode child) {
        return mChildren.indexOf(child);
    }

    public YogaNode getOwner() {
        return mOwner;
    }

    public YogaNode getParent() {
        return mOwner;
    }

    // ---- dirty state ----

    /** Marks this node and its ancestors as needing a new layout. */
    public void dirty() {
        // Any node may be marked dirty in this stub; Yoga allows a manual dirty only on a leaf
        // node with a measure function and asserts otherwise.
        for (YogaNode n = this; n != null && !n.mIsDirty; n = n.mOwner) {
            n.mIsDirty = true;
        }
    }

    public boolean isDirty() {
        return mIsDirty;
    }

    public boolean hasNewLayout() {
        return mHasNewLayout;
    }

    public void markLayoutSeen() {
        mHasNewLayout = false;
    }

    public void setData(Object data) {
        mData = data;
    }

    public Object getData() {
        return mData;
    }

    public void setMeasureFunction(YogaMeasureFunction measureFunction) {
        // No check for existing children in this stub, and layout ignores the function while
        // children exist; Yoga rejects a measure function on a node with children.
        mMeasureFunction = measureFunction;
        dirty();
    }

    public boolean isMeasureDefined() {
        return mMeasureFunction != null;
    }

    // ---- style ----

    public YogaDirection getStyleDirection() {
        return mDirection;
    }

    public void setDirection(YogaDirection direction) {
        mDirection = direction;
        dirty();
    }

    public YogaFlexDirection getFlexDirection() {
        return mFlexDirection;
    }

    public void setFlexDirection(YogaFlexDirection flexDirection) {
        mFlexDirection = flexDirection;
        dirty();
    }

    public YogaJustify getJustifyContent() {
        return mJustifyContent;
    }

    public void setJustifyContent(YogaJustify justifyContent) {
        mJustifyContent = justifyContent;
        dirty();
    }

    public YogaAlign getAlignItems() {
        return mAlignItems;
    }

    public void setAlignItems(YogaAlign alignItems) {
        mAlignItems = alignItems;
        dirty();
    }

    public YogaAlign getAlignSelf() {
        return mAlignSelf;
    }

    public void setAlignSelf(YogaAlign alignSelf) {
        mAlignSelf = alignSelf;
        dirty();
    }

    public YogaAlign getAlignContent() {
        return mAlignContent;
    }

    public void setAlignContent(YogaAlign alignContent) {
        mAlignContent = alignContent;
        dirty();
    }

    public YogaPositionType getPositionType() {
        return mPositionType;
    }

    public void setPositionType(YogaPositionType positionType) {
        mPositionType = positionType;
        dirty();
    }

    public void setWrap(YogaWrap flexWrap) {
        mWrap = flexWrap;
        dirty();
    }

    public YogaOverflow getOverflow() {
        return mOverflow;
    }

    public void setOverflow(YogaOverflow overflow) {
        // Overflow is stored but the layout in this stub never reads it; in Yoga, overflow scroll
        // changes how the children are measured.
        mOverflow = overflow;
        dirty();
    }

    public YogaDisplay getDisplay() {
        return mDisplay;
    }

    public void setDisplay(YogaDisplay display) {
        mDisplay = display;
        dirty();
    }

    public void setFlex(float flex) {
        mFlex = flex;
        dirty();
    }

    public float getFlexGrow() {
        if (!YogaConstants.isUndefined(mFlexGrow)) {
            return mFlexGrow;
        }
        return !YogaConstants.isUndefined(mFlex) && mFlex > 0 ? mFlex : 0;
    }

    public void setFlexGrow(float flexGrow) {
        mFlexGrow = flexGrow;
        dirty();
    }

    public float getFlexShrink() {
        if (!YogaConstants.isUndefined(mFlexShrink)) {
            return mFlexShrink;
        }
        if (!mConfig.useWebDefaults && !YogaConstants.isUndefined(mFlex) && mFlex < 0) {
            return -mFlex;
        }
        return mConfig.useWebDefaults ? 1 : 0;
    }

    public void setFlexShrink(float flexShrink) {
        mFlexShrink = flexShrink;
        dirty();
    }

    public YogaValue getFlexBasis() {
        return mFlexBasis;
    }

    public void setFlexBasis(float flexBasis) {
        mFlexBasis = point(flexBasis);
        dirty();
    }

    public void setFlexBasisPercent(float percent) {
        mFlexBasis = percent(percent);
        dirty();
    }

    public void setFlexBasisAuto() {
        mFlexBasis = YogaValue.AUTO;
        dirty();
    }

    public YogaValue getMargin(YogaEdge edge) {
        return mMargin[edge.intValue()];
    }

    public void setMargin(YogaEdge edge, float margin) {
        mMargin[edge.intValue()] = point(margin);
        dirty();
    }

    public void setMarginPercent(YogaEdge edge, float percent) {
        mMargin[edge.intValue()] = percent(percent);
        dirty();
    }

    public void setMarginAuto(YogaEdge edge) {
        mMargin[edge.intValue()] = YogaValue.AUTO;
        dirty();
    }

    public YogaValue getPadding(YogaEdge edge) {
        return mPadding[edge.intValue()];
    }

    public void setPadding(YogaEdge edge, float padding) {
        mPadding[edge.intValue()] = point(padding);
        dirty();
    }

    public void setPaddingPercent(YogaEdge edge, float percent) {
        mPadding[edge.intValue()] = percent(percent);
        dirty();
    }

    public float getBorder(YogaEdge edge) {
        return mBorder[edge.intValue()];
    }

    public void setBorder(YogaEdge edge, float border) {
        mBorder[edge.intValue()] = border;
        dirty();
    }

    public YogaValue getPosition(YogaEdge edge) {
        return mPosition[edge.intValue()];
    }

    public void setPosition(YogaEdge edge, float position) {
        mPosition[edge.intValue()] = point(position);
        dirty();
    }

    public void setPositionPercent(YogaEdge edge, float percent) {
        mPosition[edge.intValue()] = percent(percent);
        dirty();
    }

    public YogaValue getWidth() {
        return mWidth;
    }

    public void setWidth(float width) {
        mWidth = point(width);
        dirty();
    }

    public void setWidthPercent(float percent) {
        mWidth = percent(percent);
        dirty();
    }

    public void setWidthAuto() {
        mWidth = YogaValue.AUTO;
        dirty();
    }

    public YogaValue getHeight() {
        return mHeight;
    }

    public void setHeight(float height) {
        mHeight = point(height);
        dirty();
    }

    public void setHeightPercent(float percent) {
        mHeight = percent(percent);
        dirty();
    }

    public void setHeightAuto() {
        mHeight = YogaValue.AUTO;
        dirty();
    }

    public void setMinWidth(float minWidth) {
        mMinWidth = point(minWidth);
        dirty();
    }

    public void setMinWidthPercent(float percent) {
        mMinWidth = percent(percent);
        dirty();
    }

    public void setMinHeight(float minHeight) {
        mMinHeight = point(minHeight);
        dirty();
    }

    public void setMinHeightPercent(float percent) {
        mMinHeight = percent(percent);
        dirty();
    }

    public void setMaxWidth(float maxWidth) {
        mMaxWidth = point(maxWidth);
        dirty();
    }

    public void setMaxWidthPercent(float percent) {
        mMaxWidth = percent(percent);
        dirty();
    }

    public void setMaxHeight(float maxHeight) {
        mMaxHeight = point(maxHeight);
        dirty();
    }

    public void setMaxHeightPercent(float percent) {
        mMaxHeight = percent(percent);
        dirty();
    }

    private static YogaValue point(float v) {
        return YogaConstants.isUndefined(v) ? YogaValue.UNDEFINED : new YogaValue(v, YogaUnit.POINT);
    }

    private static YogaValue percent(float v) {
        return YogaConstants.isUndefined(v) ? YogaValue.UNDEFINED : new YogaValue(v, YogaUnit.PERCENT);
    }

    // ---- layout results ----

    public float getLayoutX() {
        return mLayoutX;
    }

    public float getLayoutY() {
        return mLayoutY;
    }

    public float getLayoutWidth() {
        return mLayoutWidth;
    }

    public float getLayoutHeight() {
        return mLayoutHeight;
    }

    public YogaDirection getLayoutDirection() {
        return mLayoutDirection;
    }

    public float getLayoutMargin(YogaEdge edge) {
        return mLayoutMargin[physical(edge)];
    }

    public float getLayoutPadding(YogaEdge edge) {
        return mLayoutPadding[physical(edge)];
    }

    public float getLayoutBorder(YogaEdge edge) {
        return mLayoutBorder[physical(edge)];
    }

    private int physical(YogaEdge edge) {
        boolean rtl = mLayoutDirection == YogaDirection.RTL;
        switch (edge) {
            case LEFT:
                return LEFT;
            case TOP:
                return TOP;
            case RIGHT:
                return RIGHT;
            case BOTTOM:
                return BOTTOM;
            case START:
                return rtl ? RIGHT : LEFT;
            case END:
                return rtl ? LEFT : RIGHT;
            default:
                throw new IllegalArgumentException("Cannot get layout properties of multi-edge shorthands");
        }
    }

    // ---- layout ----

    /** Lays out the tree rooted here in the given size (NaN: size from content). */
    public void calculateLayout(float width, float height) {
        YogaDirection dir = mDirection == YogaDirection.INHERIT ? YogaDirection.LTR : mDirection;
        resolveEdges(dir, width);
        float w = resolve(mWidth, width);
        float h = resolve(mHeight, height);
        YogaMeasureMode wMode = YogaMeasureMode.EXACTLY, hMode = YogaMeasureMode.EXACTLY;
        if (YogaConstants.isUndefined(w)) {
            w = resolve(mMaxWidth, width);
            wMode = YogaMeasureMode.AT_MOST;
            if (YogaConstants.isUndefined(w)) {
                w = width;
                wMode = YogaConstants.isUndefined(width) ? YogaMeasureMode.UNDEFINED : YogaMeasureMode.EXACTLY;
            }
        }
        if (YogaConstants.isUndefined(h)) {
            h = resolve(mMaxHeight, height);
            hMode = YogaMeasureMode.AT_MOST;
            if (YogaConstants.isUndefined(h)) {
                h = height;
                hMode = YogaConstants.isUndefined(height) ? YogaMeasureMode.UNDEFINED : YogaMeasureMode.EXACTLY;
            }
        }
        layout(w, wMode, h, hMode, width, height, dir);
        mLayoutX = mLayoutMargin[LEFT];
        mLayoutY = mLayoutMargin[TOP];
        round(0, 0);
    }

    private static float resolve(YogaValue v, float ownerSize) {
        if (v.unit == YogaUnit.POINT) {
            return v.value;
        }
        if (v.unit == YogaUnit.PERCENT) {
            return v.value * ownerSize / 100f;
        }
        return YogaConstants.UNDEFINED;
    }

    private static float or0(float v) {
        return YogaConstants.isUndefined(v) ? 0 : v;
    }

    /** Style edge value for a physical edge: the edge itself, then start/end, then the axis, then all. */
    private static YogaValue edgeValue(YogaValue[] values, int edge, boolean rtl) {
        YogaValue v = values[edge];
        if (v.unit != YogaUnit.UNDEFINED) {
            return v;
        }
        if (edge == LEFT || edge == RIGHT) {
            int relative = (edge == LEFT) != rtl ? 4 : 5;
            if (values[relative].unit != YogaUnit.UNDEFINED) {
                return values[relative];
            }
        }
        YogaValue axis = values[edge == LEFT || edge == RIGHT ? 6 : 7];
        return axis.unit != YogaUnit.UNDEFINED ? axis : values[8];
    }

    private float borderValue(int edge, boolean rtl) {
        float v = mBorder[edge];
        if ((edge == LEFT || edge == RIGHT) && YogaConstants.isUndefined(v)) {
            v = mBorder[(edge == LEFT) != rtl ? 4 : 5];
        }
        if (YogaConstants.isUndefined(v)) {
            v = mBorder[edge == LEFT || edge == RIGHT ? 6 : 7];
        }
        if (YogaConstants.isUndefined(v)) {
            v = mBorder[8];
        }
        return Math.max(0, or0(v));
    }

    /** Fills the layout margin, padding and border of this node; percentages are of the owner's width. */
    private void resolveEdges(YogaDirection dir, float ownerWidth) {
        boolean rtl = dir == YogaDirection.RTL;
        for (int e = 0; e < 4; e++) {
            mLayoutMargin[e] = or0(resolve(edgeValue(mMargin, e, rtl), ownerWidth));
            mLayoutPadding[e] = Math.max(0, or0(resolve(edgeValue(mPadding, e, rtl), ownerWidth)));
            mLayoutBorder[e] = borderValue(e, rtl);
        }
    }

    private boolean isMarginAuto(int edge, boolean rtl) {
        return edgeValue(mMargin, edge, rtl).unit == YogaUnit.AUTO;
    }

    private float bound(boolean row, float size, float ownerSize) {
        float min = resolve(row ? mMinWidth : mMinHeight, ownerSize);
        float max = resolve(row ? mMaxWidth : mMaxHeight, ownerSize);
        if (!YogaConstants.isUndefined(max) && size > max) {
            size = max;
        }
        if (!YogaConstants.isUndefined(min) && size < min) {
            size = min;
        }
        float pb = row ? mLayoutPadding[LEFT] + mLayoutPadding[RIGHT] + mLayoutBorder[LEFT] + mLayoutBorder[RIGHT]
                : mLayoutPadding[TOP] + mLayoutPadding[BOTTOM] + mLayoutBorder[TOP] + mLayoutBorder[BOTTOM];
        return Math.max(size, pb);
    }

    private static float sizeFor(YogaMeasureMode mode, float available, float content) {
        if (mode == YogaMeasureMode.EXACTLY) {
            return available;
        }
        if (mode == YogaMeasureMode.AT_MOST) {
            return Math.min(available, content);
        }
        return content;
    }

    /** Sizes this node's border box and places its children; edges must be resolved already. */
    private void layout(float availW, YogaMeasureMode wMode, float availH, YogaMeasureMode hMode,
                        float ownerW, float ownerH, YogaDirection parentDir) {
        YogaDirection dir = mDirection == YogaDirection.INHERIT ? parentDir : mDirection;
        mLayoutDirection = dir;
        boolean rtl = dir == YogaDirection.RTL;
        float pbH = mLayoutPadding[LEFT] + mLayoutPadding[RIGHT] + mLayoutBorder[LEFT] + mLayoutBorder[RIGHT];
        float pbV = mLayoutPadding[TOP] + mLayoutPadding[BOTTOM] + mLayoutBorder[TOP] + mLayoutBorder[BOTTOM];
        mHasNewLayout = true;
        mIsDirty = false;

        if (mMeasureFunction != null && mChildren.isEmpty()) {
            float innerW = YogaConstants.isUndefined(availW) ? availW : Math.max(0, availW - pbH);
            float innerH = YogaConstants.isUndefined(availH) ? availH : Math.max(0, availH - pbV);
            float mw = 0, mh = 0;
            if (wMode != YogaMeasureMode.EXACTLY || hMode != YogaMeasureMode.EXACTLY) {
                long out = mMeasureFunction.measure(this, innerW, wMode, innerH, hMode);
                mw = YogaMeasureOutput.getWidth(out);
                mh = YogaMeasureOutput.getHeight(out);
            }
            mLayoutWidth = bound(true, sizeFor(wMode, availW, mw + pbH), ownerW);
            mLayoutHeight = bound(false, sizeFor(hMode, availH, mh + pbV), ownerH);
            return;
        }

        boolean row = mFlexDirection == YogaFlexDirection.ROW || mFlexDirection == YogaFlexDirection.ROW_REVERSE;
        boolean reverse = (mFlexDirection == YogaFlexDirection.ROW_REVERSE || mFlexDirection == YogaFlexDirection.COLUMN_REVERSE)
                != (row && rtl);
        int lead = row ? LEFT : TOP, trail = row ? RIGHT : BOTTOM;
        int crossLead = row ? TOP : LEFT, crossTrail = row ? BOTTOM : RIGHT;
        float pbMain = row ? pbH : pbV, pbCross = row ? pbV : pbH;
        YogaMeasureMode mainMode = row ? wMode : hMode, crossMode = row ? hMode : wMode;
        float availMain = row ? availW : availH, availCross = row ? availH : availW;
        float innerMain = mainMode == YogaMeasureMode.UNDEFINED ? YogaConstants.UNDEFINED : Math.max(0, availMain - pbMain);
        float innerCross = crossMode == YogaMeasureMode.UNDEFINED ? YogaConstants.UNDEFINED : Math.max(0, availCross - pbCross);
        float innerW = row ? innerMain : innerCross, innerH = row ? innerCross : innerMain;

        List<YogaNode> flow = new ArrayList<>();
        List<YogaNode> absolute = new ArrayList<>();
        for (YogaNode child : mChildren) {
            if (child.mDisplay == YogaDisplay.NONE) {
                child.zeroLayout();
            } else if (child.mPositionType == YogaPositionType.ABSOLUTE) {
                absolute.add(child);
            } else {
                flow.add(child);
            }
        }

        // Flex basis of each child, then grow or shrink to the free space.
        int n = flow.size();
        float[] mainSize = new float[n];
        float sumOuter = 0, totalGrow = 0, totalShrink = 0;
        for (int i = 0; i < n; i++) {
            YogaNode c = flow.get(i);
            c.resolveEdges(dir, innerW);
            float basis = resolve(c.mFlexBasis, innerMain);
            if (YogaConstants.isUndefined(basis) && c.mFlexBasis.unit == YogaUnit.AUTO
                    && !YogaConstants.isUndefined(c.mFlex) && c.mFlex > 0 && !mConfig.useWebDefaults) {
                basis = 0;
            }
            if (YogaConstants.isUndefined(basis)) {
                basis = resolve(row ? c.mWidth : c.mHeight, innerMain);
            }
            if (YogaConstants.isUndefined(basis)) {
                c.layoutChild(row, YogaConstants.UNDEFINED, YogaMeasureMode.UNDEFINED, innerCross, crossMode,
                        childAlign(c), innerW, innerH, dir);
                basis = row ? c.mLayoutWidth : c.mLayoutHeight;
            }
            mainSize[i] = c.bound(row, basis, innerMain);
            sumOuter += mainSize[i] + c.mLayoutMargin[lead] + c.mLayoutMargin[trail];
            totalGrow += c.getFlexGrow();
            totalShrink += c.getFlexShrink() * mainSize[i];
        }
        float free = YogaConstants.isUndefined(innerMain) ? 0 : innerMain - sumOuter;
        if (mainMode == YogaMeasureMode.AT_MOST && free > 0 && !(mConfig.useLegacyStretchBehaviour && totalGrow > 0)) {
            free = 0;
        }
        if (free > 0 && totalGrow > 0) {
            for (int i = 0; i < n; i++) {
                YogaNode c = flow.get(i);
                mainSize[i] = c.bound(row, mainSize[i] + free * c.getFlexGrow() / totalGrow, innerMain);
            }
        } else if (free < 0 && totalShrink > 0) {
            for (int i = 0; i < n; i++) {
                YogaNode c = flow.get(i);
                mainSize[i] = c.bound(row, mainSize[i] + free * c.getFlexShrink() * mainSize[i] / totalShrink, innerMain);
            }
        }

        // Lay out each child at its main size; the cross size comes from its style, stretch or content.
        float usedMain = 0, maxCross = 0;
        for (int i = 0; i < n; i++) {
            YogaNode c = flow.get(i);
            c.layoutChild(row, mainSize[i], YogaMeasureMode.EXACTLY, innerCross, crossMode, childAlign(c), innerW, innerH, dir);
            usedMain += (row ? c.mLayoutWidth : c.mLayoutHeight) + c.mLayoutMargin[lead] + c.mLayoutMargin[trail];
            maxCross = Math.max(maxCross, (row ? c.mLayoutHeight : c.mLayoutWidth) + c.mLayoutMargin[crossLead] + c.mLayoutMargin[crossTrail]);
        }
        float width = bound(true, sizeFor(wMode, availW, (row ? usedMain : maxCross) + pbH), ownerW);
        float height = bound(false, sizeFor(hMode, availH, (row ? maxCross : usedMain) + pbV), ownerH);
        mLayoutWidth = width;
        mLayoutHeight = height;
        float finalInnerMain = (row ? width : height) - pbMain;
        float finalInnerCross = (row ? height : width) - pbCross;

        // Children stretched to a cross size that was only known after the line was measured.
        if (crossMode != YogaMeasureMode.EXACTLY) {
            for (int i = 0; i < n; i++) {
                YogaNode c = flow.get(i);
                if (childAlign(c) == YogaAlign.STRETCH && YogaConstants.isUndefined(resolve(row ? c.mHeight : c.mWidth, finalInnerCross))) {
                    c.layoutChild(row, row ? c.mLayoutWidth : c.mLayoutHeight, YogaMeasureMode.EXACTLY, finalInnerCross,
                            YogaMeasureMode.EXACTLY, YogaAlign.STRETCH, row ? finalInnerMain : finalInnerCross,
                            row ? finalInnerCross : finalInnerMain, dir);
                }
            }
        }

        // Main axis: auto margins take the free space first, then justify-content.
        float remaining = finalInnerMain;
        int autoMargins = 0;
        for (YogaNode c : flow) {
            remaining -= (row ? c.mLayoutWidth : c.mLayoutHeight) + c.mLayoutMargin[lead] + c.mLayoutMargin[trail];
            autoMargins += (c.isMarginAuto(lead, rtl) ? 1 : 0) + (c.isMarginAuto(trail, rtl) ? 1 : 0);
        }
        float leading = 0, between = 0, autoMargin = 0;
        if (autoMargins > 0) {
            autoMargin = Math.max(0, remaining) / autoMargins;
        } else {
            switch (mJustifyContent) {
                case CENTER:
                    leading = remaining / 2;
                    break;
                case FLEX_END:
                    leading = remaining;
                    break;
                case SPACE_BETWEEN:
                    between = n > 1 ? Math.max(0, remaining) / (n - 1) : 0;
                    break;
                case SPACE_AROUND:
                    between = n > 0 ? Math.max(0, remaining) / n : 0;
                    leading = between / 2;
                    break;
                case SPACE_EVENLY:
                    between = Math.max(0, remaining) / (n + 1);
                    leading = between;
                    break;
                default:
                    break;
            }
        }
        float containerMain = row ? width : height;
        float pos = mLayoutPadding[lead] + mLayoutBorder[lead] + leading;
        for (YogaNode c : flow) {
            float size = row ? c.mLayoutWidth : c.mLayoutHeight;
            pos += c.mLayoutMargin[lead] + (c.isMarginAuto(lead, rtl) ? autoMargin : 0);
            float p = reverse ? containerMain - pos - size : pos;
            pos += size + c.mLayoutMargin[trail] + (c.isMarginAuto(trail, rtl) ? autoMargin : 0) + between;

            float crossSize = row ? c.mLayoutHeight : c.mLayoutWidth;
            float crossFree = finalInnerCross - crossSize - c.mLayoutMargin[crossLead] - c.mLayoutMargin[crossTrail];
            float cp = mLayoutPadding[crossLead] + mLayoutBorder[crossLead] + c.mLayoutMargin[crossLead];
            YogaAlign align = childAlign(c);
            // BASELINE falls through to the start edge in this stub; Yoga aligns such children on
            // their first line's baseline.
            if (align == YogaAlign.CENTER) {
                cp += crossFree / 2;
            } else if (align == YogaAlign.FLEX_END) {
                cp += crossFree;
            }
            float x = row ? p : cp, y = row ? cp : p;
            c.mLayoutX = x + c.relativeOffset(true, rtl, innerW);
            c.mLayoutY = y + c.relativeOffset(false, rtl, innerH);
        }

        // Absolute children: sized from their style or from their insets, placed by their insets.
        for (YogaNode c : absolute) {
            c.resolveEdges(dir, width);
            float cw = resolve(c.mWidth, width);
            float ch = resolve(c.mHeight, height);
            float l = resolve(edgeValue(c.mPosition, LEFT, rtl), width), r = resolve(edgeValue(c.mPosition, RIGHT, rtl), width);
            float t = resolve(edgeValue(c.mPosition, TOP, rtl), height), b = resolve(edgeValue(c.mPosition, BOTTOM, rtl), height);
            if (YogaConstants.isUndefined(cw) && !YogaConstants.isUndefined(l) && !YogaConstants.isUndefined(r)) {
                cw = width - mLayoutBorder[LEFT] - mLayoutBorder[RIGHT] - l - r - c.mLayoutMargin[LEFT] - c.mLayoutMargin[RIGHT];
            }
            if (YogaConstants.isUndefined(ch) && !YogaConstants.isUndefined(t) && !YogaConstants.isUndefined(b)) {
                ch = height - mLayoutBorder[TOP] - mLayoutBorder[BOTTOM] - t - b - c.mLayoutMargin[TOP] - c.mLayoutMargin[BOTTOM];
            }
            c.layout(cw, YogaConstants.isUndefined(cw) ? YogaMeasureMode.UNDEFINED : YogaMeasureMode.EXACTLY,
                    ch, YogaConstants.isUndefined(ch) ? YogaMeasureMode.UNDEFINED : YogaMeasureMode.EXACTLY, width, height, dir);
            if (!YogaConstants.isUndefined(l)) {
                c.mLayoutX = mLayoutBorder[LEFT] + l + c.mLayoutMargin[LEFT];
            } else if (!YogaConstants.isUndefined(r)) {
                c.mLayoutX = width - mLayoutBorder[RIGHT] - r - c.mLayoutMargin[RIGHT] - c.mLayoutWidth;
            } else {
                // With no inset on an axis the child sits at the padding edge in this stub; Yoga
                // places it by the parent's justify-content and align-items, so it can be centered
                // or at the end.
                c.mLayoutX = mLayoutPadding[LEFT] + mLayoutBorder[LEFT] + c.mLayoutMargin[LEFT];
            }
            if (!YogaConstants.isUndefined(t)) {
                c.mLayoutY = mLayoutBorder[TOP] + t + c.mLayoutMargin[TOP];
            } else if (!YogaConstants.isUndefined(b)) {
                c.mLayoutY = height - mLayoutBorder[BOTTOM] - b - c.mLayoutMargin[BOTTOM] - c.mLayoutHeight;
            } else {
                c.mLayoutY = mLayoutPadding[TOP] + mLayoutBorder[TOP] + c.mLayoutMargin[TOP];
            }
        }
    }

    private YogaAlign childAlign(YogaNode child) {
        return child.mAlignSelf == YogaAlign.AUTO ? mAlignItems : child.mAlignSelf;
    }

    /** Lays out a flow child at a main size (NaN: content) within the container's inner cross size. */
    private void layoutChild(boolean row, float main, YogaMeasureMode mainMode, float innerCross, YogaMeasureMode crossMode,
                             YogaAlign align, float ownerW, float ownerH, YogaDirection dir) {
        boolean rtl = dir == YogaDirection.RTL;
        float marginCross = row ? mLayoutMargin[TOP] + mLayoutMargin[BOTTOM] : mLayoutMargin[LEFT] + mLayoutMargin[RIGHT];
        float cross = resolve(row ? mHeight : mWidth, row ? ownerH : ownerW);
        YogaMeasureMode cMode = YogaMeasureMode.EXACTLY;
        if (YogaConstants.isUndefined(cross)) {
            boolean autoCross = isMarginAuto(row ? TOP : LEFT, rtl) || isMarginAuto(row ? BOTTOM : RIGHT, rtl);
            if (crossMode == YogaMeasureMode.UNDEFINED) {
                cMode = YogaMeasureMode.UNDEFINED;
            } else {
                cross = Math.max(0, innerCross - marginCross);
                cMode = align == YogaAlign.STRETCH && crossMode == YogaMeasureMode.EXACTLY && !autoCross
                        ? YogaMeasureMode.EXACTLY : YogaMeasureMode.AT_MOST;
            }
        } else {
            cross = bound(!row, cross, row ? ownerH : ownerW);
        }
        if (row) {
            layout(main, mainMode, cross, cMode, ownerW, ownerH, dir);
        } else {
            layout(cross, cMode, main, mainMode, ownerW, ownerH, dir);
        }
    }

    /** Offset of a relative node from its flow place: left (else minus right), top (else minus bottom). */
    private float relativeOffset(boolean horizontal, boolean rtl, float ownerSize) {
        float lead = resolve(edgeValue(mPosition, horizontal ? LEFT : TOP, rtl), ownerSize);
        if (!YogaConstants.isUndefined(lead)) {
            return lead;
        }
        float trail = resolve(edgeValue(mPosition, horizontal ? RIGHT : BOTTOM, rtl), ownerSize);
        return YogaConstants.isUndefined(trail) ? 0 : -trail;
    }

    private void zeroLayout() {
        mLayoutX = mLayoutY = mLayoutWidth = mLayoutHeight = 0;
        mHasNewLayout = true;
        mIsDirty = false;
        for (YogaNode c : mChildren) {
            c.zeroLayout();
        }
    }

    /** Rounds edges to the point grid of the config, from absolute positions so sizes stay consistent. */
    private void round(float absLeft, float absTop) {
        float scale = mConfig.pointScaleFactor;
        float left = absLeft + mLayoutX, top = absTop + mLayoutY;
        if (scale != 0) {
            float l = Math.round(left * scale) / scale, t = Math.round(top * scale) / scale;
            float r = Math.round((left + mLayoutWidth) * scale) / scale, b = Math.round((top + mLayoutHeight) * scale) / scale;
            mLayoutX = Math.round(mLayoutX * scale) / scale;
            mLayoutY = Math.round(mLayoutY * scale) / scale;
            mLayoutWidth = r - l;
            mLayoutHeight = b - t;
        }
        for (YogaNode c : mChildren) {
            c.round(left, top);
        }
    }
}
