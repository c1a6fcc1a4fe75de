/*
 * Models one node of a tree that mirrors native views and lays them out through a yoga node. Each
 * node keeps its shadow children, a separate list of children that own native views, and a yoga
 * node that takes its style and children and holds the computed boxes. Adding or removing a child
 * updates the child list, the yoga children, the dirty flag up the ancestor chain, and descendant
 * counts that getOffsetOfChild uses to find where a child's native views start inside the nearest
 * native parent. After calculateLayout runs on the yoga node, updateLayoutAndNotify rounds the
 * result, stores it and, when it changed, sends an update through the hierarchy optimizer or
 * straight to the operation queue. Style reaches the yoga node through the setters, through nine
 * padding slots replayed by applyStyleToYoga, and through the inline CSS string parsed by
 * recalculateStyle.
 */
package com.meituan.msc.uimanager;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;

import com.facebook.yoga.YogaNodeJNI;
import com.meituan.msc.jse.bridge.IRuntimeDelegate;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.uimanager.annotations.ReactPropertyHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@ReactPropertyHolder
public class ReactShadowNodeImpl implements ReactShadowNode<ReactShadowNodeImpl> {
    /**
     * Config for JNI-backed yoga nodes made by createYogaNode when isYogaBacked is true;
     * yogaConfig serves every other node. Both are set once in the static block and shared by all
     * nodes.
     */
    public static final com.facebook.yoga.YogaConfig defaultYogaConfig;
    /**
     * Handler given to each non-yoga-backed YogaNodeImpl; createYogaNode creates it lazily on the
     * looper of the thread that finds it null, and later nodes reuse it. volatile so a handler
     * stored by one thread is seen by others.
     */
    public static volatile Handler sharedHandler;
    public static final com.meituan.android.msc.yoga.YogaConfig yogaConfig;
    /**
     * Number of native views below this node that attach to its nearest native-parent ancestor;
     * kept in step by addChildAt, the remove methods and propagateChildCount, and read through
     * getRecursiveChildCount.
     */
    public int descendantCount = 0;
    public String selector;
    public String bindingId;

    @Nullable
    public List<ReactShadowNodeImpl> children;
    /**
     * Tags stored by setChildTags and returned as given by getChildTags; separate from the yoga
     * node's tags that getChildTagList returns.
     */
    public List<Integer> childTags = null;
    /**
     * Starts true, so a new node counts as having updates; markUpdateSeen clears it, and
     * markParentDirty sets it again on this node and each ancestor not yet dirty.
     */
    public boolean dirty = true;
    /**
     * Null until setMeasureSpecs is called.
     */
    public Integer heightMeasureSpec;
    public Integer widthMeasureSpec;
    /**
     * Read by getNativeKind; changed only through setIsLayoutOnly, which requires the node to be
     * detached.
     */
    public boolean isLayoutOnly;
    /**
     * Both list flags are derived from the view class name in setViewClassName and make
     * updateLayoutAndNotify report size changes.
     */
    public boolean isListView;
    public boolean isRecyclerList;
    public JSONObject mExtraData;
    public String nodeId;
    public String nodeKey;
    /**
     * Yoga node that takes this node's style and children and holds the computed layout.
     * createYogaNode leaves it null only for a yoga-backed virtual node, so methods that use it
     * without a null check need a node that has one.
     */
    public com.meituan.android.msc.yoga.YogaNode nodeLayoutInfo;

    @Nullable
    public ArrayList<ReactShadowNodeImpl> nativeChildren;

    @Nullable
    public ReactShadowNodeImpl nativeParent;

    @Nullable
    public ReactShadowNodeImpl parent;
    /**
     * Zero means unset; getRootTag asserts it is non-zero.
     */
    public int rootTag;
    /**
     * Last layout stored by updateLayoutAndNotify; the next pass compares against these four
     * values to decide whether to send an update.
     */
    public int screenHeight;
    public int screenWidth;
    public int screenX;
    public int screenY;
    public boolean shouldNotifyOnLayout;

    public String text;
    public int reactTag;

    /**
     * Fallback padding per edge, used by applyStyleToYoga for any edge whose own raw value and
     * covering shorthands are all undefined.
     */
    public final Spacing spacing = new Spacing(0.0f);
    /**
     * Per slot 0 to 8, true when the raw value came from setPercentValue with a defined value, so
     * applyStyleToYoga sends it as a percentage; setPointValue sets it false.
     */
    public final boolean[] rawIsPoint = new boolean[9];
    /**
     * Raw padding per slot, NaN (undefined) until set; the constructor fills it so every edge
     * starts on the spacing fallback.
     */
    public final float[] rawStyleValues = new float[9];

    @Nullable
    public String viewClassName;

    @Nullable
    public ReactShadowNodeImpl layoutParent;

    @Nullable
    public ThemedReactContext themedContext;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-5348792321258525460L);
        // yogaConfig configures the package's own yoga nodes and defaultYogaConfig the JNI ones;
        // both get the same point scale factor and legacy stretch behaviour, and the JNI config
        // also turns off web defaults.
        yogaConfig = new com.meituan.android.msc.yoga.YogaConfigImpl();
        yogaConfig.setPointScaleFactor(0.0f);
        yogaConfig.setUseLegacyStretchBehaviour(true);
        defaultYogaConfig = new com.facebook.yoga.YogaConfig();
        defaultYogaConfig.setPointScaleFactor(0.0f);
        defaultYogaConfig.setUseLegacyStretchBehaviour(true);
        defaultYogaConfig.setUseWebDefaults(false);
    }

    /**
     * The raw padding slots are filled before the yoga node exists. createYogaNode calls the
     * overridable isYogaBacked and isVirtual during construction, before any subclass field
     * initialisers run, so overrides must not depend on subclass fields.
     */
    public ReactShadowNodeImpl() {
        Arrays.fill(this.rawStyleValues, Float.NaN);
        this.nodeLayoutInfo = createYogaNode();
    }

    /**
     * Does nothing when there is no yoga node.
     */
    public void setMeasureFunction(com.meituan.android.msc.yoga.YogaMeasureFunction measureFunction) {
        com.meituan.android.msc.yoga.YogaNode node = this.nodeLayoutInfo;
        if (node != null) {
            node.setMeasureFunction(measureFunction);
        }
    }

    /**
     * Stores a point value in padding slot i and replays all nine slots through applyStyleToYoga,
     * so each change is resolved against every stored value.
     */
    public void setPointValue(int i, float f) {
        this.rawStyleValues[i] = f;
        this.rawIsPoint[i] = false;
        applyStyleToYoga();
    }

    /**
     * Passing NaN stores an undefined value marked as a point, which returns the edge to its
     * fallback when no shorthand is set. Example: setPercentValue(8, 10) sends slot 8 as a 10
     * percent padding, and edges 0 to 5 without own values then receive their NaN raw value
     * instead of the spacing fallback.
     */
    public void setPercentValue(int i, float f) {
        this.rawStyleValues[i] = f;
        this.rawIsPoint[i] = !com.meituan.android.msc.yoga.YogaConstants.isUndefined(f);
        applyStyleToYoga();
    }

    @Override // com.meituan.msc.uimanager.ReactShadowNode
    public void addChildAt(ReactShadowNodeImpl reactShadowNodeImpl, int i) {
        if (this.children == null) {
            this.children = new ArrayList<>(4);
        }
        if (i <= this.children.size() && i >= 0) {
            this.children.add(i, reactShadowNodeImpl);
            reactShadowNodeImpl.parent = this;
            com.meituan.android.msc.yoga.YogaNode childNode = reactShadowNodeImpl.nodeLayoutInfo;
            // Yoga children are kept in step unless this node is yoga-backed and either has no
            // yoga node or has a measure function; with isYogaBacked false, as in this class, they
            // always are. The remove methods test the same condition so yoga and shadow indexes
            // stay aligned.
            boolean syncYoga = !isYogaBacked() || (this.nodeLayoutInfo != null && !needsMeasure());
            // A child without a yoga node may only join a parent whose yoga children are not kept
            // in step.
            if (childNode == null && syncYoga) {
                throw new RuntimeException("Cannot add a child that doesn't have a YogaNode to a parent without a measure function! (Trying to add a '" + reactShadowNodeImpl.toString() + "' to a '" + toString() + "')");
            }
            if (syncYoga) {
                this.nodeLayoutInfo.addChildAt(childNode, i);
            }
            markParentDirty();
            // Example: adding a leaf child with no descendants gives a recursive count of 1, so
            // this node's descendantCount rises by 1 and, unless this node is a native parent, so
            // does each ancestor up to and including the nearest native parent.
            int recursiveChildCount = reactShadowNodeImpl.getRecursiveChildCount();
            this.descendantCount += recursiveChildCount;
            propagateChildCount(recursiveChildCount);
            return;
        }
        MSCLogger.error("[ReactShadowNodeImpl@addChildAt]", null, "child index out of bound, i:", Integer.valueOf(i), ", childToAdd: ", Integer.valueOf(reactShadowNodeImpl.getReactTag()), ",mChildren size:", Integer.valueOf(this.children.size()), ", parent: ", Integer.valueOf(getReactTag()));
    }

    @Override // com.meituan.msc.uimanager.ReactShadowNode
    public final void addNativeChildAt(ReactShadowNodeImpl reactShadowNodeImpl, int i) {
        // Only a native parent can hold native children, and only a child with a native view can
        // be one; the index must lie in 0 to the list size or ArrayList.add throws.
        com.facebook.infer.annotation.Assertions.assertCondition(getNativeKind() == NativeKind.PARENT);
        com.facebook.infer.annotation.Assertions.assertCondition(reactShadowNodeImpl.getNativeKind() != NativeKind.NONE);
        if (this.nativeChildren == null) {
            this.nativeChildren = new ArrayList<>(4);
        }
        this.nativeChildren.add(i, reactShadowNodeImpl);
        reactShadowNodeImpl.nativeParent = this;
    }

    /**
     * A virtual node has no yoga node of its own to dirty, so the request climbs the parent chain
     * to the first non-virtual ancestor; with none it does nothing.
     */
    public void markLayoutDirty() {
        if (!isVirtual()) {
            this.nodeLayoutInfo.dirty();
        } else if (getParent() != null) {
            getParent().markLayoutDirty();
        }
    }

    @Override // com.meituan.msc.uimanager.ReactShadowNode
    public final ReactShadowNodeImpl getChildAt(int i) {
        if (this.children != null) {
            return this.children.get(i);
        }
        throw new ArrayIndexOutOfBoundsException("Index " + i + " out of bounds: node has no children");
    }

    @Override // com.meituan.msc.uimanager.ReactShadowNode
    public final int getOffsetOfChild(ReactShadowNodeImpl reactShadowNodeImpl) {
        int offset = 0;
        boolean found = false;
        for (int childIndex = 0; childIndex < getChildCount(); childIndex++) {
            ReactShadowNodeImpl childAt = getChildAt(childIndex);
            if (reactShadowNodeImpl == childAt) {
                found = true;
                break;
            }
            offset += childAt.getRecursiveChildCount();
        }
        if (found) {
            return offset;
        }
        throw new RuntimeException("Child " + reactShadowNodeImpl.getReactTag() + " was not a child of " + this.reactTag);
    }

    /**
     * Counts the native views a node contributes to its nearest native-parent ancestor: a
     * layout-only or virtual node adds only its descendants, a leaf adds itself plus its
     * descendantCount, and a native parent adds just itself because its own descendants attach
     * under it.
     */
    public final int getRecursiveChildCount() {
        NativeKind nativeKind = getNativeKind();
        if (nativeKind == NativeKind.NONE) {
            return this.descendantCount;
        }
        return nativeKind == NativeKind.LEAF ? this.descendantCount + 1 : 1;
    }

    @Override // com.meituan.msc.uimanager.ReactShadowNode
    public final int indexOfNativeChild(ReactShadowNodeImpl reactShadowNodeImpl) {
        com.facebook.infer.annotation.Assertions.assertNotNull(this.nativeChildren);
        return this.nativeChildren.indexOf(reactShadowNodeImpl);
    }

    /**
     * A yoga-backed, non-virtual node gets a JNI node wrapped in YogaNodeAdapter, a yoga-backed
     * virtual node gets none, and every other node gets a YogaNodeImpl on the shared handler,
     * marked virtual as isVirtual says. setData links the yoga node back to this shadow node.
     */
    public com.meituan.android.msc.yoga.YogaNode createYogaNode() {
        com.meituan.android.msc.yoga.YogaNode node;
        if (isYogaBacked()) {
            if (!isVirtual()) {
                node = new com.meituan.msc.uimanager.rn.YogaNodeAdapter(new YogaNodeJNI(defaultYogaConfig));
                node.setData(this);
            } else {
                node = null;
            }
        } else {
            if (sharedHandler == null) {
                sharedHandler = new Handler(Looper.myLooper());
            }
            node = new com.meituan.android.msc.yoga.YogaNodeImpl(yogaConfig, sharedHandler);
            node.setData(this);
            node.setIsVirtual(isVirtual());
        }
        return node;
    }

    @Override // com.meituan.msc.uimanager.ReactShadowNode
    public boolean isAncestorOf(ReactShadowNodeImpl reactShadowNodeImpl) {
        for (ReactShadowNodeImpl parent = getParent(); parent != null; parent = parent.getParent()) {
            if (parent == reactShadowNodeImpl) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds i to each ancestor's descendantCount, stopping after the first ancestor that is a
     * native parent. Nothing is propagated when this node is a native parent, because
     * getRecursiveChildCount reports such a node as 1 whatever its descendants.
     */
    public final void propagateChildCount(int i) {
        if (getNativeKind() != NativeKind.PARENT) {
            ReactShadowNodeImpl parent = getParent();
            while (true) {
                ReactShadowNodeImpl reactShadowNodeImpl = parent;
                if (reactShadowNodeImpl == null) {
                    return;
                }
                reactShadowNodeImpl.descendantCount += i;
                if (reactShadowNodeImpl.getNativeKind() != NativeKind.PARENT) {
                    parent = reactShadowNodeImpl.getParent();
                } else {
                    return;
                }
            }
        }
    }

    // An edge falls back to the default spacing only while neither the edge itself nor its
    // axis shorthand (6 or 7) nor the all-edges value (8) has been set.
    public final void applyStyleToYoga() {
        // Slots 0 to 5 are single edges, 6 and 7 the axis shorthands and 8 all edges; every call
        // rewrites all nine on the yoga node.
        for (int i = 0; i <= 8; i++) {
            if (i == 0 || i == 2 || i == 4 || i == 5) {
                if (com.meituan.android.msc.yoga.YogaConstants.isUndefined(this.rawStyleValues[i]) && com.meituan.android.msc.yoga.YogaConstants.isUndefined(this.rawStyleValues[6]) && com.meituan.android.msc.yoga.YogaConstants.isUndefined(this.rawStyleValues[8])) {
                    this.nodeLayoutInfo.setPadding(com.meituan.android.msc.yoga.YogaEdge.fromInt(i), this.spacing.get(i));
                    continue;
                }
            } else if (i == 1 || i == 3) {
                if (com.meituan.android.msc.yoga.YogaConstants.isUndefined(this.rawStyleValues[i]) && com.meituan.android.msc.yoga.YogaConstants.isUndefined(this.rawStyleValues[7]) && com.meituan.android.msc.yoga.YogaConstants.isUndefined(this.rawStyleValues[8])) {
                    this.nodeLayoutInfo.setPadding(com.meituan.android.msc.yoga.YogaEdge.fromInt(i), this.spacing.get(i));
                    continue;
                }
            } else if (com.meituan.android.msc.yoga.YogaConstants.isUndefined(this.rawStyleValues[i])) {
                this.nodeLayoutInfo.setPadding(com.meituan.android.msc.yoga.YogaEdge.fromInt(i), this.spacing.get(i));
                continue;
            }
            // Reached when the edge has its own value or a covering shorthand is set; with only a
            // shorthand set, the edge's own raw value is NaN and is written as such.
            if (this.rawIsPoint[i]) {
                this.nodeLayoutInfo.setPaddingPercent(com.meituan.android.msc.yoga.YogaEdge.fromInt(i), this.rawStyleValues[i]);
            } else {
                this.nodeLayoutInfo.setPadding(com.meituan.android.msc.yoga.YogaEdge.fromInt(i), this.rawStyleValues[i]);
            }
        }
    }

    @Override // com.meituan.msc.uimanager.ReactShadowNode
    public final void setText(String text) {
        this.text = text;
        com.meituan.android.msc.yoga.YogaNode node = this.nodeLayoutInfo;
        if (node != null) {
            node.setText(text);
        }
    }

    @Override
    public void calculateLayout() {
        calculateLayout(Float.NaN, Float.NaN);
    }

    /**
     * Calls markLayoutSeen, reporting the layout just computed as seen; markUpdateSeen uses it
     * after a new layout.
     */
    public final void markYogaDirty() {
        com.meituan.android.msc.yoga.YogaNode node = this.nodeLayoutInfo;
        if (node != null) {
            node.markLayoutSeen();
        }
    }

    /**
     * Stops at the first node already dirty, on the assumption that its ancestors were marked when
     * it became dirty. A node starts dirty, so until markUpdateSeen runs on it, calls here do not
     * reach its ancestors.
     */
    public void markParentDirty() {
        if (this.dirty) {
            return;
        }
        this.dirty = true;
        ReactShadowNodeImpl parent = getParent();
        if (parent != null) {
            parent.markParentDirty();
        }
    }

    @Override // com.meituan.msc.uimanager.ReactShadowNode
    public NativeKind getNativeKind() {
        if (!isVirtual() && !isLayoutOnly()) {
            return isLeafNative() ? NativeKind.LEAF : NativeKind.PARENT;
        }
        return NativeKind.NONE;
    }

    @Override // com.meituan.msc.uimanager.ReactShadowNode
    public final int getRootTag() {
        boolean hasRootTag;
        if (this.rootTag != 0) {
            hasRootTag = true;
        } else {
            hasRootTag = false;
        }
        com.facebook.infer.annotation.Assertions.assertCondition(hasRootTag);
        return this.rootTag;
    }

    @Override // com.meituan.msc.uimanager.ReactShadowNode
    public final void applyProps(ReactStylesDiffMap props) {
        ViewManagerPropertyUpdater.updateProps(this, props);
        onPropsApplied();
    }

    @Override // com.meituan.msc.uimanager.ReactShadowNode
    public ReactShadowNodeImpl removeChildAt(int i) {
        List<ReactShadowNodeImpl> list = this.children;
        if (list != null) {
            ReactShadowNodeImpl removedChild = list.remove(i);
            removedChild.parent = null;
            if (isYogaBacked()) {
                if (this.nodeLayoutInfo != null && !needsMeasure()) {
                    this.nodeLayoutInfo.removeChildAt(i);
                }
            } else {
                this.nodeLayoutInfo.removeChildAt(i);
            }
            markParentDirty();
            int recursiveChildCount = removedChild.getRecursiveChildCount();
            this.descendantCount -= recursiveChildCount;
            propagateChildCount(-recursiveChildCount);
            return removedChild;
        }
        throw new ArrayIndexOutOfBoundsException("Index " + i + " out of bounds: node has no children");
    }

    /** Removes the children from index start to the last one, last first. */
    public void removeChildRange(int start) {
        // Removing from the end keeps each remaining index valid; a start at or beyond the child
        // count removes nothing.
        for (int i = getChildCount() - 1; i >= start; i--) {
            removeChildAt(i);
        }
    }

    @Override // com.meituan.msc.uimanager.ReactShadowNode
    public ReactShadowNodeImpl removeChildAtNoSync(int i) {
        List<ReactShadowNodeImpl> list = this.children;
        if (list != null) {
            ReactShadowNodeImpl removedChild = list.remove(i);
            removedChild.parent = null;
            if (isYogaBacked()) {
                if (this.nodeLayoutInfo != null && !needsMeasure()) {
                    this.nodeLayoutInfo.removeChildAt(i);
                }
            } else {
                this.nodeLayoutInfo.removeChildAtNoSync(i);
            }
            markParentDirty();
            int recursiveChildCount = removedChild.getRecursiveChildCount();
            this.descendantCount -= recursiveChildCount;
            propagateChildCount(-recursiveChildCount);
            return removedChild;
        }
        throw new ArrayIndexOutOfBoundsException("Index " + i + " out of bounds: node has no children");
    }

    @Override // com.meituan.msc.uimanager.ReactShadowNode
    public final ReactShadowNodeImpl removeNativeChildAt(int i) {
        // Asserts the list exists; clearing nativeParent lets the child be added to another native
        // parent.
        com.facebook.infer.annotation.Assertions.assertNotNull(this.nativeChildren);
        ReactShadowNodeImpl removedChild = this.nativeChildren.remove(i);
        removedChild.nativeParent = null;
        return removedChild;
    }

    @Override // com.meituan.msc.uimanager.ReactShadowNode
    public final void markUpdateSeen() {
        this.dirty = false;
        if (hasNewLayout()) {
            markYogaDirty();
        }
    }

    @Override // com.meituan.msc.uimanager.ReactShadowNode
    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
        this.nodeLayoutInfo.setNodeId(nodeId);
    }

    @Override // com.meituan.msc.uimanager.ReactShadowNode
    public boolean updateLayoutAndNotify(float absoluteX, float absoluteY, UIViewOperationQueue uiViewOperationQueue, @Nullable NativeViewHierarchyOptimizer optimizer) {
        boolean layoutChanged;
        if (this.dirty) {
            onPrepareUpdate(uiViewOperationQueue);
        }
        if (!hasNewLayout()) {
            return false;
        }
        float layoutX = getLayoutX();
        float layoutY = getLayoutY();
        float layoutWidth = getLayoutWidth();
        float layoutHeight = getLayoutHeight();
        // Width and height come from the rounded absolute left and right edges, not from rounding
        // the size itself, so adjacent views stay contiguous. For example, with absoluteX=0.3,
        // layoutX=10.2 and width 10.6: round(10.5)=11 and round(21.1)=21 give a width of 10,
        // whereas round(10.6) would give 11. screenX and screenY, by contrast, stay relative:
        // round(10.2)=10.
        int absoluteLeft = Math.round(layoutX + absoluteX);
        int absoluteTop = Math.round(layoutY + absoluteY);
        int absoluteRight = Math.round(absoluteX + layoutX + layoutWidth);
        int absoluteBottom = Math.round(absoluteY + layoutY + layoutHeight);
        int newScreenX = Math.round(layoutX);
        int newScreenY = Math.round(layoutY);
        int newScreenWidth = absoluteRight - absoluteLeft;
        int newScreenHeight = absoluteBottom - absoluteTop;
        if (newScreenX == this.screenX && newScreenY == this.screenY && newScreenWidth == this.screenWidth && newScreenHeight == this.screenHeight) {
            layoutChanged = false;
        } else {
            layoutChanged = true;
        }
        // The new values are stored whether or not they changed, so the next pass compares against
        // this one.
        this.screenX = newScreenX;
        this.screenY = newScreenY;
        this.screenWidth = newScreenWidth;
        this.screenHeight = newScreenHeight;
        if (layoutChanged) {
            boolean listView = this.isListView;
            // A size change of a list view or recycler list is reported to the runtime as
            // LIST_SIZE_CHANGED and logged with a label picked by the list type; without a themed
            // context it is only logged.
            if (listView || this.isRecyclerList) {
                ThemedReactContext context = this.themedContext;
                String listLabel = "msc";
                if (context != null) {
                    IRuntimeDelegate runtimeDelegate = context.getRuntimeDelegate();
                    runtimeDelegate.updateRenderActions(IRuntimeDelegate.RenderAction.LIST_SIZE_CHANGED);
                    runtimeDelegate.logan("ReactShadowNodeImpl", !this.isListView ? "r" : listLabel, "list view", this.reactTag, "size is changed", layoutWidth, layoutHeight);
                } else {
                    MSCLogger.info("ReactShadowNodeImpl", !listView ? "r" : listLabel, "list view", this.reactTag, "size is changed", layoutWidth, layoutHeight, "mThemedContext is null");
                }
            }
            // With an optimizer the update goes through handleUpdateLayout; otherwise it is
            // enqueued directly, which needs a parent for the parent tag.
            if (optimizer != null) {
                optimizer.handleUpdateLayout(this);
            } else {
                uiViewOperationQueue.enqueueUpdateLayout(getRootTag(), getParent().getReactTag(), getReactTag(), getScreenX(), getScreenY(), getScreenWidth(), getScreenHeight(), this.viewClassName);
            }
        }
        return layoutChanged;
    }

    public void setBindingId(String bindingId) {
        this.bindingId = bindingId;
        this.nodeLayoutInfo.setBindingId(bindingId);
    }

    @Override // com.meituan.msc.uimanager.ReactShadowNode
    public final void removeAllNativeChildren() {
        // Detaches each native child before clearing the list; does nothing when no list exists.
        ArrayList<ReactShadowNodeImpl> arrayList = this.nativeChildren;
        if (arrayList != null) {
            for (int size = arrayList.size() - 1; size >= 0; size--) {
                this.nativeChildren.get(size).nativeParent = null;
            }
            this.nativeChildren.clear();
        }
    }

    @Override // com.meituan.msc.uimanager.ReactShadowNode
    public void removeAndDisposeAllChildren() {
        if (getChildCount() == 0) {
            return;
        }
        int i = 0;
        for (int childCount = getChildCount() - 1; childCount >= 0; childCount--) {
            if (isYogaBacked()) {
                if (this.nodeLayoutInfo != null && !needsMeasure()) {
                    this.nodeLayoutInfo.removeChildAt(childCount);
                }
            } else {
                this.nodeLayoutInfo.removeChildAt(childCount);
            }
            ReactShadowNodeImpl childAt = getChildAt(childCount);
            childAt.parent = null;
            i += childAt.getRecursiveChildCount();
            childAt.dispose();
        }
        com.facebook.infer.annotation.Assertions.assertNotNull(this.children).clear();
        markParentDirty();
        this.descendantCount -= i;
        propagateChildCount(-i);
    }

    @Override // com.meituan.msc.uimanager.ReactShadowNode
    public void dispose() {
    }

    @Override // com.meituan.msc.uimanager.ReactShadowNode
    public final boolean isLayoutOnly() {
        return this.isLayoutOnly;
    }

    @Override // com.meituan.msc.uimanager.ReactShadowNode
    public final void setIsLayoutOnly(boolean layoutOnly) {
        boolean noNativeChildren = true;
        com.facebook.infer.annotation.Assertions.assertCondition(getParent() == null, "Must remove from no opt parent first");
        com.facebook.infer.annotation.Assertions.assertCondition(this.nativeParent == null, "Must remove from native parent first");
        if (getNativeChildCount() != 0) {
            noNativeChildren = false;
        }
        com.facebook.infer.annotation.Assertions.assertCondition(noNativeChildren, "Must remove all native children first");
        this.isLayoutOnly = layoutOnly;
    }

    @Override // com.meituan.msc.uimanager.ReactShadowNode
    public void setMeasureSpecs(int widthMeasureSpec, int heightMeasureSpec) {
        this.widthMeasureSpec = widthMeasureSpec;
        this.heightMeasureSpec = heightMeasureSpec;
    }

    @Override // com.meituan.msc.uimanager.ReactShadowNode
    public void setReactTag(int reactTag) {
        this.reactTag = reactTag;
        com.meituan.android.msc.yoga.YogaNode node = this.nodeLayoutInfo;
        if (node != null) {
            node.setReactTag(reactTag);
        }
    }

    @Override // com.meituan.msc.uimanager.ReactShadowNode
    public final void setViewClassName(String viewClassName) {
        this.viewClassName = viewClassName;
        this.isListView = "MSCListView".equals(viewClassName);
        this.isRecyclerList = "MSCRList".equals(viewClassName);
    }

    @Override // com.meituan.msc.uimanager.ReactShadowNode
    public List<ReactShadowNode> resolveYogaChildren(ShadowNodeRegistry registry) {
        List<ReactShadowNode> list = new ArrayList<>();
        List<Integer> yogaChildTags = this.nodeLayoutInfo.getChildTags();
        if (yogaChildTags != null) {
            for (Integer num : yogaChildTags) {
                ReactShadowNode child = registry.getNode(num);
                if (child == null) {
                    continue;
                }
                list.add(child);
            }
        }
        return list;
    }

    @Override // com.meituan.msc.uimanager.ReactShadowNode
    public List<ReactShadowNode> getLayoutChildren(ShadowNodeRegistry registry) {
        if (isVirtualBase()) {
            return null;
        }
        if (isYogaBacked()) {
            if (this.children != null) {
                return new ArrayList<>(this.children);
            }
            return null;
        }
        return resolveYogaChildren(registry);
    }

    public void setSelector(String selector) {
        this.selector = selector;
        this.nodeLayoutInfo.setSelector(selector);
    }

    @Override // com.meituan.msc.uimanager.ReactShadowNode
    public void calculateLayout(float width, float height) {
        this.nodeLayoutInfo.calculateLayout(width, height);
    }

    @Override // com.meituan.msc.uimanager.ReactShadowNode
    public boolean isVirtual() {
        return false;
    }

    @Override // com.meituan.msc.uimanager.ReactShadowNode
    public boolean isRecyclerList() {
        return this.isRecyclerList;
    }

    /**
     * Writes a margin in points to edge i of the yoga node, apart from the raw padding slots.
     */
    public void setPaddingValue(int i, float f) {
        this.nodeLayoutInfo.setMargin(com.meituan.android.msc.yoga.YogaEdge.fromInt(i), f);
    }

    public boolean isYogaBacked() {
        return false;
    }

    @Override // com.meituan.msc.uimanager.ReactShadowNode
    public boolean isYogaDirty() {
        return this.nodeLayoutInfo.isReferenceBaseline();
    }

    public void resetPadding(int i) {
        // Sets edge i's margin to auto.
        this.nodeLayoutInfo.setMarginAuto(com.meituan.android.msc.yoga.YogaEdge.fromInt(i));
    }

    @Override // com.meituan.msc.uimanager.ReactShadowNode
    public void setThemedContext(ThemedReactContext context) {
        this.themedContext = context;
    }

    public void setMarginValue(int i, float f) {
        // Writes edge i's margin as a percentage.
        this.nodeLayoutInfo.setMarginPercent(com.meituan.android.msc.yoga.YogaEdge.fromInt(i), f);
    }

    @Override // com.meituan.msc.uimanager.ReactShadowNode
    public com.meituan.android.msc.yoga.YogaNode getYogaNode() {
        return this.nodeLayoutInfo;
    }

    @Override // com.meituan.msc.uimanager.ReactShadowNode
    public String getNodeId() {
        return this.nodeId;
    }

    public boolean isVirtualBase() {
        return false;
    }

    public void setDisplay(com.meituan.android.msc.yoga.YogaOverflow overflow) {
        // Sets the yoga overflow mode.
        this.nodeLayoutInfo.setOverflow(overflow);
    }

    @Override // com.meituan.msc.uimanager.ReactShadowNode
    public final String getText() {
        return this.text;
    }

    public void setPositionValue(int i, float f) {
        this.nodeLayoutInfo.setPosition(com.meituan.android.msc.yoga.YogaEdge.fromInt(i), f);
    }

    public void setPositionPercent(int i, float f) {
        this.nodeLayoutInfo.setPositionPercent(com.meituan.android.msc.yoga.YogaEdge.fromInt(i), f);
    }

    public void setPositionType(com.meituan.android.msc.yoga.YogaPositionType positionType) {
        this.nodeLayoutInfo.setPositionType(positionType);
    }

    public void setNodeKey(String nodeKey) {
        this.nodeKey = nodeKey;
    }

    public void setAspectRatio(float f) {
        this.nodeLayoutInfo.setAspectRatio(f);
    }

    public final com.meituan.android.msc.yoga.YogaDirection getLayoutInfo() {
        // Returns the direction resolved by the last layout.
        return this.nodeLayoutInfo.getLayoutDirection();
    }

    public void clearLayout() {
        // Sets the style height to auto.
        this.nodeLayoutInfo.setHeightAuto();
    }

    @Override // com.meituan.msc.uimanager.ReactShadowNode
    @Nullable
    public final ReactShadowNodeImpl getLayoutParent() {
        ReactShadowNodeImpl reactShadowNodeImpl = this.layoutParent;
        if (reactShadowNodeImpl == null) {
            return getNativeParent();
        }
        return reactShadowNodeImpl;
    }

    public void setFlexBasis(float f) {
        // Sets the height as a percentage.
        this.nodeLayoutInfo.setHeightPercent(f);
    }

    public void setMinHeight(float f) {
        // Sets the maximum height.
        this.nodeLayoutInfo.setMaxHeight(f);
    }

    @Override // com.meituan.msc.uimanager.ReactShadowNode
    @Nullable
    public final ReactShadowNodeImpl getNativeParent() {
        return this.nativeParent;
    }

    public void setMaxWidth(float f) {
        // Sets the maximum height as a percentage.
        this.nodeLayoutInfo.setMaxHeightPercent(f);
    }

    public final float getPaddingValue(int i) {
        return this.nodeLayoutInfo.getLayoutPadding(com.meituan.android.msc.yoga.YogaEdge.fromInt(i));
    }

    public void setMaxHeight(float f) {
        // Sets the maximum width.
        this.nodeLayoutInfo.setMaxWidth(f);
    }

    @Override // com.meituan.msc.uimanager.ReactShadowNode
    @Nullable
    public final ReactShadowNodeImpl getParent() {
        return this.parent;
    }

    public void setBorderValue(float f) {
        // Sets the maximum width as a percentage.
        this.nodeLayoutInfo.setMaxWidthPercent(f);
    }

    public com.meituan.android.msc.yoga.YogaPositionType getPositionType() {
        // STATIC when there is no yoga node.
        com.meituan.android.msc.yoga.YogaNode node = this.nodeLayoutInfo;
        if (node != null) {
            return node.getPositionType();
        }
        return com.meituan.android.msc.yoga.YogaPositionType.STATIC;
    }

    public void setMinWidthPoint(float f) {
        // Sets the minimum height.
        this.nodeLayoutInfo.setMinHeight(f);
    }

    public void setMaxHeightPoint(float f) {
        // Sets the minimum height as a percentage.
        this.nodeLayoutInfo.setMinHeightPercent(f);
    }

    public final boolean hasNewLayout() {
        // False when there is no yoga node, so such a node never reports a layout.
        com.meituan.android.msc.yoga.YogaNode node = this.nodeLayoutInfo;
        return node != null && node.hasNewLayout();
    }

    public void setMarginStart(float f) {
        // Sets the minimum width.
        this.nodeLayoutInfo.setMinWidth(f);
    }

    /**
     * Subclasses return true to make getNativeKind report LEAF instead of PARENT.
     */
    public boolean isLeafNative() {
        return false;
    }

    public void setMinWidthPercent(float f) {
        this.nodeLayoutInfo.setMinWidthPercent(f);
    }

    @Override // com.meituan.msc.uimanager.ReactShadowNode
    public final int getChildIndex(ReactShadowNodeImpl reactShadowNodeImpl) {
        // -1 when there are no children or the node is not among them.
        List<ReactShadowNodeImpl> list = this.children;
        if (list == null) {
            return -1;
        }
        return list.indexOf(reactShadowNodeImpl);
    }

    public void resetNode() {
        // Sets the style width to auto.
        this.nodeLayoutInfo.setWidthAuto();
    }

    public void setFlexBasisValue(float f) {
        // Sets the width as a percentage.
        this.nodeLayoutInfo.setWidthPercent(f);
    }

    public void setDisplayType(int i) {
        // Sets the yoga z-index.
        this.nodeLayoutInfo.setZIndex(i);
    }

    public final boolean isYogaChildrenDirty() {
        // False without a yoga node; otherwise the yoga node's dirty flag.
        com.meituan.android.msc.yoga.YogaNode node = this.nodeLayoutInfo;
        return node != null && node.isDirty();
    }

    public boolean isYogaMeasured() {
        com.meituan.android.msc.yoga.YogaNode node = this.nodeLayoutInfo;
        return node != null && node.isMeasureDefined();
    }

    @Override // com.meituan.msc.uimanager.ReactShadowNode
    public String getNodeKey() {
        return this.nodeKey;
    }

    public boolean needsMeasure() {
        // True when the yoga node has a measure function; the add and remove methods then leave a
        // yoga-backed node's yoga children alone, as a Yoga node with a measure function cannot
        // hold children.
        return isYogaMeasured();
    }

    @Override // com.meituan.msc.uimanager.ReactShadowNode
    public void setAutoMeasure(boolean autoMeasure) {
        this.nodeLayoutInfo.setIsReferenceBaseline(autoMeasure);
    }

    @Override // com.meituan.msc.uimanager.ReactShadowNode
    public final int getChildCount() {
        List<ReactShadowNodeImpl> list = this.children;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override // com.meituan.msc.uimanager.ReactShadowNode
    public Integer getHeightMeasureSpec() {
        return this.heightMeasureSpec;
    }

    @Override // com.meituan.msc.uimanager.ReactShadowNode
    public final float getLayoutHeight() {
        return this.nodeLayoutInfo.getLayoutHeight();
    }

    @Override // com.meituan.msc.uimanager.ReactShadowNode
    public final float getLayoutWidth() {
        return this.nodeLayoutInfo.getLayoutWidth();
    }

    @Override // com.meituan.msc.uimanager.ReactShadowNode
    public final float getLayoutX() {
        return this.nodeLayoutInfo.getLayoutX();
    }

    @Override // com.meituan.msc.uimanager.ReactShadowNode
    public final float getLayoutY() {
        return this.nodeLayoutInfo.getLayoutY();
    }

    @Override // com.meituan.msc.uimanager.ReactShadowNode
    public final int getNativeChildCount() {
        ArrayList<ReactShadowNodeImpl> arrayList = this.nativeChildren;
        if (arrayList == null) {
            return 0;
        }
        return arrayList.size();
    }

    @Override // com.meituan.msc.uimanager.ReactShadowNode
    public final int getReactTag() {
        return this.reactTag;
    }

    @Override // com.meituan.msc.uimanager.ReactShadowNode
    public int getScreenHeight() {
        return this.screenHeight;
    }

    @Override // com.meituan.msc.uimanager.ReactShadowNode
    public int getScreenWidth() {
        return this.screenWidth;
    }

    @Override // com.meituan.msc.uimanager.ReactShadowNode
    public int getScreenX() {
        return this.screenX;
    }

    @Override // com.meituan.msc.uimanager.ReactShadowNode
    public int getScreenY() {
        return this.screenY;
    }

    @Override // com.meituan.msc.uimanager.ReactShadowNode
    public final com.meituan.android.msc.yoga.YogaValue getStyleHeight() {
        return this.nodeLayoutInfo.getHeight();
    }

    @Override // com.meituan.msc.uimanager.ReactShadowNode
    public final com.meituan.android.msc.yoga.YogaValue getStyleWidth() {
        return this.nodeLayoutInfo.getWidth();
    }

    @Override // com.meituan.msc.uimanager.ReactShadowNode
    public final ThemedReactContext getThemedContext() {
        return com.facebook.infer.annotation.Assertions.assertNotNull(this.themedContext);
    }

    @Override // com.meituan.msc.uimanager.ReactShadowNode
    public final String getViewClass() {
        return com.facebook.infer.annotation.Assertions.assertNotNull(this.viewClassName);
    }

    @Override // com.meituan.msc.uimanager.ReactShadowNode
    public Integer getWidthMeasureSpec() {
        return this.widthMeasureSpec;
    }

    /**
     * Hook run after each applyProps.
     */
    public void onPropsApplied() {
    }

    /**
     * Hook run by updateLayoutAndNotify while the node is dirty.
     */
    public void onPrepareUpdate(UIViewOperationQueue uiViewOperationQueue) {
    }

    @Override // com.meituan.msc.uimanager.ReactShadowNode
    public void onBeforeLayout(NativeViewHierarchyOptimizer optimizer) {
    }

    @Override // com.meituan.msc.uimanager.ReactShadowNode
    public void parseExtraData(JSONObject jSONObject) throws JSONException {
    }

    @Override // com.meituan.msc.uimanager.ReactShadowNode
    public void setChildTags(List<Integer> list) {
        this.childTags = list;
    }

    public void setOverflow(com.meituan.android.msc.yoga.YogaAlign align) {
        // Sets align-content.
        this.nodeLayoutInfo.setAlignContent(align);
    }

    @Override // com.meituan.msc.uimanager.ReactShadowNode
    public boolean isListView() {
        return this.isListView;
    }

    public void setAlignItems(com.meituan.android.msc.yoga.YogaAlign align) {
        this.nodeLayoutInfo.setAlignItems(align);
    }

    @Override // com.meituan.msc.uimanager.ReactShadowNode
    public List<Integer> getChildTagList() {
        return this.nodeLayoutInfo.getChildTags();
    }

    @Override // com.meituan.msc.uimanager.ReactShadowNode
    public List<Integer> getChildTags() {
        return this.childTags;
    }

    public void setAlignSelf(com.meituan.android.msc.yoga.YogaAlign align) {
        this.nodeLayoutInfo.setAlignSelf(align);
    }

    public void setBorderWidth(int i, float f) {
        this.nodeLayoutInfo.setBorder(com.meituan.android.msc.yoga.YogaEdge.fromInt(i), f);
    }

    @Override // com.meituan.msc.uimanager.ReactShadowNode
    public String getBindingId() {
        return this.bindingId;
    }

    public void setDirection(com.meituan.android.msc.yoga.YogaDisplay display) {
        // Sets yoga display.
        this.nodeLayoutInfo.setDisplay(display);
    }

    @Override // com.meituan.msc.uimanager.ReactShadowNode
    public void setLayoutInfo(com.meituan.android.msc.yoga.YogaDirection direction) {
        // Sets the style direction.
        this.nodeLayoutInfo.setDirection(direction);
    }

    public void setMeasureScale(float f) {
        // Sets the flex basis in points.
        this.nodeLayoutInfo.setFlexBasis(f);
    }

    public void setFlex(float f) {
        this.nodeLayoutInfo.setFlex(f);
    }

    public void setFlexGrow(float f) {
        this.nodeLayoutInfo.setFlexGrow(f);
    }

    public void setFlexShrink(float f) {
        this.nodeLayoutInfo.setFlexShrink(f);
    }

    @Override // com.meituan.msc.uimanager.ReactShadowNode
    public final void setRootTag(int i) {
        this.rootTag = i;
    }

    public void setShouldNotifyOnLayout(boolean shouldNotify) {
        this.shouldNotifyOnLayout = shouldNotify;
    }

    @Override // com.meituan.msc.uimanager.ReactShadowNode
    public void setStyleHeight(float f) {
        this.nodeLayoutInfo.setHeight(f);
    }

    @Override // com.meituan.msc.uimanager.ReactShadowNode
    public void setStyleWidth(float f) {
        this.nodeLayoutInfo.setWidth(f);
    }

    @Override // com.meituan.msc.uimanager.ReactShadowNode
    public final boolean shouldNotifyOnLayout() {
        return this.shouldNotifyOnLayout;
    }

    public void resetYogaFields() {
        // Sets the flex basis to auto.
        this.nodeLayoutInfo.setFlexBasisAuto();
    }

    @Override // com.meituan.msc.uimanager.ReactShadowNode
    public final boolean hasUpdates() {
        // True while the node is dirty, holds an unseen layout, or its yoga node is dirty;
        // markUpdateSeen clears the first two.
        return this.dirty || hasNewLayout() || isYogaChildrenDirty();
    }

    /** The node's inline style, as CSS declarations ("height:34px;flex-shrink:0;"). */
    public String inlineStyle = "";

    public String getInlineStyle() {
        return inlineStyle;
    }

    public void setInlineStyle(String inlineStyle) {
        // Only stores the string; recalculateStyle must run for it to reach the yoga node.
        this.inlineStyle = inlineStyle;
    }

    /** Marks this node and its ancestors as having updates for the next layout pass. */
    public void markUpdated() {
        // Does nothing when this node is already dirty, since markParentDirty stops at the first
        // dirty node.
        markParentDirty();
    }

    /** Applies the inline style again: its declarations as a style object (camel-cased names). */
    public void recalculateStyle() {
        // Example: "height:34px;flex-shrink:0;" becomes {height: "34px", flexShrink: "0"}. A
        // repeated property keeps its last value, since put replaces the earlier one.
        JSONObject style = new JSONObject();
        try {
            for (String declaration : (inlineStyle == null ? "" : inlineStyle).split(";")) {
                int colon = declaration.indexOf(':');
                // Skips pieces with no colon or with the colon first.
                if (colon <= 0) {
                    continue;
                }
                StringBuilder key = new StringBuilder();
                String name = declaration.substring(0, colon).trim();
                for (int i = 0; i < name.length(); i++) {
                    char c = name.charAt(i);
                    // Each hyphen followed by a character is dropped and that character
                    // upper-cased, so flex-shrink becomes flexShrink; a trailing hyphen is kept.
                    if (c == '-' && i + 1 < name.length()) {
                        key.append(Character.toUpperCase(name.charAt(++i)));
                    } else {
                        key.append(c);
                    }
                }
                style.put(key.toString(), declaration.substring(colon + 1).trim());
            }
            applyStyleObject(style);
        } catch (JSONException | IllegalArgumentException e) {
            MSCLogger.error("ReactShadowNodeImpl", "recalculateStyle", inlineStyle, e);
        }
    }

    /** Sets the layout of the style object's box and flex properties on the yoga node. */
    public void applyStyleObject(JSONObject style) throws JSONException, IllegalArgumentException {
        // Only width, height, flex, flexGrow, flexShrink, flexDirection, display and overflow are
        // applied; other keys are ignored.
        com.meituan.android.msc.yoga.YogaNode node = this.nodeLayoutInfo;
        java.util.Iterator<String> keys = style.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            String value = style.getString(key).trim();
            switch (key) {
                case "width":
                    // width and height accept auto, a percentage such as 50% (sent as 50), or
                    // pixels through stylePixels.
                    if ("auto".equals(value)) {
                        node.setWidthAuto();
                    } else if (value.endsWith("%")) {
                        node.setWidthPercent(Float.parseFloat(value.substring(0, value.length() - 1)));
                    } else {
                        node.setWidth(stylePixels(value));
                    }
                    break;
                case "height":
                    if ("auto".equals(value)) {
                        node.setHeightAuto();
                    } else if (value.endsWith("%")) {
                        node.setHeightPercent(Float.parseFloat(value.substring(0, value.length() - 1)));
                    } else {
                        node.setHeight(stylePixels(value));
                    }
                    break;
                case "flex":
                    node.setFlex(Float.parseFloat(value));
                    break;
                case "flexGrow":
                    node.setFlexGrow(Float.parseFloat(value));
                    break;
                case "flexShrink":
                    node.setFlexShrink(Float.parseFloat(value));
                    break;
                case "flexDirection":
                    // Enum values are matched by name after styleEnumName, so row-reverse selects
                    // ROW_REVERSE; an unknown name makes valueOf throw.
                    node.setFlexDirection(com.meituan.android.msc.yoga.YogaFlexDirection.valueOf(styleEnumName(value)));
                    break;
                case "display":
                    node.setDisplay(com.meituan.android.msc.yoga.YogaDisplay.valueOf(styleEnumName(value)));
                    break;
                case "overflow":
                    node.setOverflow(com.meituan.android.msc.yoga.YogaOverflow.valueOf(styleEnumName(value)));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Accepts a number with or without a px suffix, such as 12px or 12, and converts it with
     * PixelUtil.toPixel; other units fail to parse.
     */
    private static float stylePixels(String value) {
        return PixelUtil.toPixel(Double.parseDouble(value.endsWith("px") ? value.substring(0, value.length() - 2) : value));
    }

    /**
     * Upper-cases with the root locale, so the result does not depend on the device language, and
     * turns hyphens into underscores.
     */
    private static String styleEnumName(String value) {
        return value.toUpperCase(java.util.Locale.ROOT).replace('-', '_');
    }

    /** The children a walk visits, in order: all of them, or those that own a native view. */
    public List<ReactShadowNode> getOrderedChildren(ChildTraversal traversal) {
        // Returns a new list each time, so callers may change it without touching the node; it is
        // empty when the chosen list was never created. Any traversal other than NATIVE uses
        // children.
        List<ReactShadowNode> list = new ArrayList<>();
        List<ReactShadowNodeImpl> source = traversal == ChildTraversal.NATIVE ? this.nativeChildren : this.children;
        if (source != null) {
            list.addAll(source);
        }
        return list;
    }

    @Override
    public String toString() {
        return "[" + this.viewClassName + " " + getReactTag() + "]";
    }

    @Override // com.meituan.msc.uimanager.ReactShadowNode
    public long getLayoutVersion() {
        return this.nodeLayoutInfo.getLayoutVersion();
    }

    public void setFlexBasisPercent(float f) {
        this.nodeLayoutInfo.setFlexBasisPercent(f);
    }

    public void setJustifyContent(com.meituan.android.msc.yoga.YogaFlexDirection flexDirection) {
        // Sets the flex direction.
        this.nodeLayoutInfo.setFlexDirection(flexDirection);
    }

    public void setWrapMode(com.meituan.android.msc.yoga.YogaWrap wrap) {
        this.nodeLayoutInfo.setWrap(wrap);
    }

    @Override // com.meituan.msc.uimanager.ReactShadowNode
    public String getSelector() {
        return this.selector;
    }

    public void setOverflowMode(com.meituan.android.msc.yoga.YogaJustify justify) {
        // Sets justify-content.
        this.nodeLayoutInfo.setJustifyContent(justify);
    }

    @Override // com.meituan.msc.uimanager.ReactShadowNode
    public JSONObject getExtraData() {
        return this.mExtraData;
    }

    @Override // com.meituan.msc.uimanager.ReactShadowNode
    public final void setLayoutParent(@Nullable ReactShadowNodeImpl reactShadowNodeImpl) {
        this.layoutParent = reactShadowNodeImpl;
    }
}
