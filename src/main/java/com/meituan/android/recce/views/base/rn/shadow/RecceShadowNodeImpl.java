/*
 * Mirrors one view as a node in a layout tree. It owns a Yoga node, taken from a shared pool or
 * newly made, and turns style props received as PropVisitor callbacks into Yoga style calls. The
 * child list is kept index-parallel with the Yoga child list. Separately, it tracks native
 * children and a running count of native views each subtree contributes, which is used to find
 * native insertion offsets. After Yoga computes layout, dispatchUpdates rounds the result into an
 * integer frame and enqueues it, and markUpdateSeen then clears the update and layout flags. Any
 * change to the children marks the node and its ancestors as updated.
 */
package com.meituan.android.recce.views.base.rn.shadow;

import android.support.annotation.Nullable;
import android.view.View;

import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaConfig;
import com.facebook.yoga.YogaConstants;
import com.facebook.yoga.YogaDirection;
import com.facebook.yoga.YogaDisplay;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaFlexDirection;
import com.facebook.yoga.YogaJustify;
import com.facebook.yoga.YogaMeasureFunction;
import com.facebook.yoga.YogaNode;
import com.facebook.yoga.YogaOverflow;
import com.facebook.yoga.YogaPositionType;
import com.facebook.yoga.YogaValue;
import com.facebook.yoga.YogaWrap;
import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.exception.Assertions;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.RecceViewProps;
import com.meituan.android.recce.props.gens.PropVisitor;
import com.meituan.android.recce.utils.RecceSuppressFBWarnings;
import com.meituan.android.recce.views.base.rn.RecceNativeViewHierarchyOptimizer;
import com.meituan.android.recce.views.base.rn.message.RecceUIViewOperationQueue;
import com.meituan.android.recce.views.base.rn.uimanager.NativeKind;
import com.meituan.android.recce.views.base.rn.uimanager.RecceYogaConfigProvider;
import com.meituan.android.recce.views.base.rn.uimanager.Spacing;
import com.meituan.android.recce.views.base.rn.uimanager.YogaNodePool;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A class that describes the location on screen and properties of an view and its children.
 */
public class RecceShadowNodeImpl implements RecceShadowNode<RecceShadowNodeImpl>, PropVisitor<View> {

  public static final String TAG = "RecceShadowNodeImpl";
  /**
   * One config shared by every instance; nodes created here use it whenever the pool has nothing
   * to hand out.
   */
  public static final YogaConfig sYogaConfig = RecceYogaConfigProvider.get();

  /**
   * Padding arrays are indexed by Yoga edge number: 0 left, 1 top, 2 right, 3 bottom, 4 start, 5
   * end, 6 horizontal, 7 vertical, 8 all.
   */
  private static final int SPACING_TYPE_COUNT = 9;

  /**
   * Set by visitOnLayout and never cleared in this class, so once the prop is seen the node keeps
   * reporting true.
   */
  public boolean mShouldNotifyOnLayout;
  public int mReactTag;
  public int mRootTag;
  public @Nullable String mViewClassName;
  public boolean mIsLayoutOnly;
  /**
   * Starts true, so the first dispatchUpdates collects extra updates. Because markUpdated returns
   * early while this is true, a fresh node does not propagate marks upward until markUpdateSeen
   * has cleared it.
   */
  public boolean mNodeUpdated = true;
  /**
   * Number of native views this node's children contribute, kept current by addChildAt,
   * removeChildAt, removeAndDisposeAllChildren and by descendants through
   * updateNativeChildrenCountInParent.
   */
  public int mTotalNativeChildren = 0;
  /**
   * Frame written by dispatchUpdates: X and Y are rounded positions relative to the parent, and
   * width and height are differences of rounded absolute edges.
   */
  public int mScreenX;
  public int mScreenY;
  public int mScreenWidth;
  public int mScreenHeight;
  /**
   * Boxed so that null means no spec has been set yet.
   */
  public Integer mWidthMeasureSpec;
  public Integer mHeightMeasureSpec;
  /**
   * Null for virtual nodes. Accessors such as getLayoutWidth and most visitors read it directly,
   * so they need a non-virtual node.
   */
  public YogaNode mYogaNode;
  public @Nullable RecceShadowNodeImpl mParent;
  /**
   * Created lazily with capacity 4 on the first addChildAt. When this node is not a Yoga leaf,
   * position i here matches Yoga child i.
   */
  public @Nullable ArrayList<RecceShadowNodeImpl> mChildren;
  /**
   * Children in the native view hierarchy. This list can differ from mChildren, because
   * layout-only nodes have no view of their own.
   */
  public @Nullable ArrayList<RecceShadowNodeImpl> mNativeChildren;
  public @Nullable RecceShadowNodeImpl mNativeParent;
  /**
   * When set, takes precedence over the native parent in getLayoutParent.
   */
  public @Nullable RecceShadowNodeImpl mLayoutParent;
  /**
   * Raw padding per edge index, filled with UNDEFINED for non-virtual nodes so unset edges fall
   * back in updatePadding. The parallel flag array tells whether each entry is a percentage.
   */
  public float[] mPadding = new float[SPACING_TYPE_COUNT];
  public boolean[] mPaddingIsPercent = new boolean[SPACING_TYPE_COUNT];
  public @Nullable RecceContext mThemedContext;
  /**
   * Fallback padding that updatePadding pushes for an edge when neither the edge nor its shorthand
   * has a value.
   */
  public Spacing mDefaultPadding = new Spacing(0f);

  /**
   * Only the one-argument constructor sets this; the default constructor leaves it null.
   */
  public View debugView;


  /**
   * Constructor that also keeps the given view for debugging.
   */
  public RecceShadowNodeImpl(View debugView) {
    this.debugView = debugView;
    // isVirtual is called during construction, so an override must give an answer that does not
    // depend on subclass fields, which are not yet initialised at this point.
    if (!isVirtual()) {
      // The pool may be empty and return null, in which case a new node is built with the shared
      // config. setData links the Yoga node back to this shadow node.
      YogaNode node = YogaNodePool.get().acquire();
      if (node == null) {
        node = YogaNode.create(sYogaConfig);
      }
      mYogaNode = node;
      mYogaNode.setData(this);
      Arrays.fill(mPadding, YogaConstants.UNDEFINED);
    } else {
      mYogaNode = null;
    }
  }

  /**
   * Default constructor, creating the Yoga node for non-virtual nodes.
   */
  public RecceShadowNodeImpl() {
    // Same setup as the other constructor, minus the debug view.
    if (!isVirtual()) {
      YogaNode node = YogaNodePool.get().acquire();
      if (node == null) {
        node = YogaNode.create(sYogaConfig);
      }
      mYogaNode = node;
      mYogaNode.setData(this);
      Arrays.fill(mPadding, YogaConstants.UNDEFINED);
    } else {
      mYogaNode = null;
    }
  }

  @Override
  public final int getTotalNativeChildren() {
    return mTotalNativeChildren;
  }


  /**
   * Tells how many native views this node adds to its parent's count. NONE nodes pass their
   * children straight through, LEAF nodes count themselves plus their hoisted children, and PARENT
   * nodes count only themselves, since their children live under their own view. For example, a
   * layout-only node holding two native children contributes 2.
   */
  private int getTotalNativeNodeContributionToParent() {
    return getNativeKind() == NativeKind.NONE
            ? mTotalNativeChildren
            : getNativeKind() == NativeKind.LEAF ? 1 + mTotalNativeChildren : 1;
  }

  /**
   * Writes one line per node, indented two spaces per depth, then recurses into the children.
   * getViewClass asserts that a class name is set, so every node in the subtree needs one before
   * dumping. The printed x and y are parent-relative.
   */
  private void getHierarchyInfoWithIndentation(StringBuilder sb, int indentation) {
    for (int i = 0; i < indentation; i++) {
      sb.append("  ");
    }
    sb.append("<")
            .append(getClass().getSimpleName())
            .append(" view='")
            .append(getViewClass())
            .append("' tag=")
            .append(getReactTag());

    if (mYogaNode != null) {
      sb.append(" layout='x:")
              .append(getScreenX())
              .append(" y:")
              .append(getScreenY())
              .append(" w:")
              .append(getLayoutWidth())
              .append(" h:")
              .append(getLayoutHeight())
              .append("'");
    } else {
      sb.append("(virtual node)");
    }

    sb.append(">\n");
    if (getChildCount() == 0) {
      return;
    }
    for (int i = 0; i < getChildCount(); i++) {
      RecceShadowNodeImpl child = getChildAt(i);
      child.getHierarchyInfoWithIndentation(sb, indentation + 1);
    }
  }

  /**
   * Returns {@code true} when the children of this node should not be laid out through
   * {@link #calculateLayoutOnChildren()}.
   */
  @Override
  public boolean isVirtualAnchor() {
    return false;
  }

  @Override
  public boolean isYogaLeafNode() {
    // A node with a measure function is a Yoga leaf: its shadow children are kept in mChildren but
    // never attached to its Yoga node.
    return isMeasureDefined();
  }

  @Override
  public boolean isMeasureDefined() {
    // Reads mYogaNode directly, so this is only valid for non-virtual nodes.
    return mYogaNode.isMeasureDefined();
  }

  /**
   * Virtual nodes have no Yoga node and are never rendered in the view hierarchy.
   */
  @Override
  public boolean isVirtual() {
    // The constructors use this answer to decide whether to create a Yoga node, and later calls
    // guard Yoga access with it, so it must stay constant for the object's lifetime.
    return false;
  }

  /**
   * Nodes returning {@code true} are treated as {@link NativeKind#LEAF}.
   */
  @Override
  public boolean hoistNativeChildren() {
    // getNativeKind reads this to choose between LEAF and PARENT for nodes that have their own
    // view.
    return false;
  }


  @Override
  public void setMeasureSpecs(int widthMeasureSpec, int heightMeasureSpec) {
    // Only stored here and returned by the getters. Nothing in this class feeds them into the
    // layout calculation.
    mWidthMeasureSpec = widthMeasureSpec;
    mHeightMeasureSpec = heightMeasureSpec;
  }

  @Override
  public Integer getWidthMeasureSpec() {
    return mWidthMeasureSpec;
  }

  @Override
  public Integer getHeightMeasureSpec() {
    return mHeightMeasureSpec;
  }


  @Override
  public final int getReactTag() {
    return mReactTag;
  }


  @Override
  public void setReactTag(int reactTag) {
    mReactTag = reactTag;
  }

  @Override
  public final int getRootTag() {
    // A root tag of 0 is treated as unset, and the assertion fails on it.
    Assertions.assertCondition(mRootTag != 0);
    return mRootTag;
  }

  @Override
  public final void setRootTag(int rootTag) {
    mRootTag = rootTag;
  }

  @Override
  public final String getViewClass() {
    // Fails the assertion if setViewClassName was never called.
    return Assertions.assertNotNull(mViewClassName);
  }

  @Override
  public final void setViewClassName(String viewClassName) {
    mViewClassName = viewClassName;
  }

  @Override
  public final boolean hasUnseenUpdates() {
    return mNodeUpdated;
  }

  /**
   * Marks the node as having updates that need to be propagated, then marks its parents the same
   * way until a node is already marked or there are no more parents.
   */
  @Override
  public void markUpdated() {
    // The early return stops the upward walk at the first ancestor that is already marked. For
    // A→B→C with only A marked, calling it on C marks C and B, then stops at A.
    if (mNodeUpdated) {
      return;
    }
    mNodeUpdated = true;
    RecceShadowNodeImpl parent = getParent();
    if (parent != null) {
      parent.markUpdated();
    }
  }

  /**
   * Marks that this node has been seen by layout.
   */
  @Override
  public final void markLayoutSeen() {
    // Virtual nodes have no Yoga layout to acknowledge.
    if (mYogaNode != null) {
      mYogaNode.markLayoutSeen();
    }
  }

  /**
   * Removes and disposes all the children of the node.
   */
  @Override
  public void removeAndDisposeAllChildren() {
    // Nothing to do and no update mark when the node has no children.
    if (getChildCount() == 0) {
      return;
    }
    int childrenToRemove = 0;
    // The loop runs from the end, so each Yoga removeChildAt(i) still points at the matching
    // child. Each child's Yoga node is detached before dispose resets it and returns it to the
    // pool.
    for (int i = getChildCount() - 1; i >= 0; --i) {
      if (mYogaNode != null && !isYogaLeafNode()) {
        mYogaNode.removeChildAt(i);
      }
      RecceShadowNodeImpl child = getChildAt(i);
      child.mParent = null;
      // The contributions are summed before disposal. For example, a PARENT child (1) and a
      // layout-only child with 2 native views (2) give 3.
      childrenToRemove += child.getTotalNativeNodeContributionToParent();
      child.dispose();
    }
    // The list is known to exist here, because the child count was non-zero.
    Assertions.assertNotNull(mChildren).clear();
    markUpdated();
    // The local count drops by the same total that is then pushed up through the non-PARENT
    // ancestors.
    mTotalNativeChildren -= childrenToRemove;
    updateNativeChildrenCountInParent(-childrenToRemove);
  }

  @Override
  public final void setIsLayoutOnly(boolean isLayoutOnly) {
    // Changing this flag changes getNativeKind, and with it the contribution already added to the
    // ancestors' counts and the native tree links. So the node must be detached from both trees
    // and have no native children first.
    Assertions.assertCondition(getParent() == null, "Must remove from no opt parent first");
    Assertions.assertCondition(mNativeParent == null, "Must remove from native parent first");
    Assertions.assertCondition(getNativeChildCount() == 0, "Must remove all native children first");
    mIsLayoutOnly = isLayoutOnly;
  }

  @Override
  public final boolean isLayoutOnly() {
    return mIsLayoutOnly;
  }

  @Override
  public NativeKind getNativeKind() {
    // NONE means the node has no view of its own (virtual or layout-only). LEAF means it has a
    // view that also absorbs its descendants. PARENT means it has a view that hosts native
    // children.
    return isVirtual() || isLayoutOnly()
            ? NativeKind.NONE
            : (hoistNativeChildren() ? NativeKind.LEAF : NativeKind.PARENT);
  }

  /**
   * Adds a child at {@code i}, also to the Yoga tree unless this node is a Yoga leaf. Indices
   * outside the children list are ignored.
   */
  @Override
  @RecceSuppressFBWarnings("NP_NULL_ON_SOME_PATH")
  public void addChildAt(RecceShadowNodeImpl child, int i) {
    // The list is allocated even when the index is then rejected.
    if (mChildren == null) {
      mChildren = new ArrayList<>(4);
    }
    if (!(i <= mChildren.size() && i >= 0)) {
      return;
    }
    mChildren.add(i, child);
    child.mParent = this;

    // When this throws, the child has already been inserted into mChildren with mParent pointing
    // here, and the native counts have not been updated.
    if (mYogaNode != null && !isYogaLeafNode()) {
      YogaNode childNode = child.mYogaNode;
      if (childNode == null) {
        throw new RuntimeException(
                "Cannot add a child that doesn't have a YogaNode to a parent without a measure function! (Trying to add a '" +
                        child.toString() + "' to a '" + this.toString() + "')");
      }
      // Using the same index keeps the Yoga children parallel to mChildren.
      mYogaNode.addChildAt(childNode, i);
    }

    markUpdated();
    // For example, adding a layout-only child with 2 native views raises this count by 2. If this
    // node is not PARENT, its ancestors up to the first PARENT are raised by 2 as well.
    int increase = child.getTotalNativeNodeContributionToParent();
    mTotalNativeChildren += increase;
    updateNativeChildrenCountInParent(increase);
  }

  @Override
  public final int getChildCount() {
    return mChildren != null ? mChildren.size() : 0;
  }

  @Override
  public final int indexOf(RecceShadowNodeImpl child) {
    // Returns -1 both for an unknown child and when no child was ever added.
    return mChildren == null ? -1 : mChildren.indexOf(child);
  }

  @Override
  public final int indexOfNativeChild(RecceShadowNodeImpl nativeChild) {
    // Asserts that a native child was added before the lookup.
    Assertions.assertNotNull(mNativeChildren);
    return mNativeChildren.indexOf(nativeChild);
  }

  @Override
  public final RecceShadowNodeImpl getChildAt(int i) {
    // Throws when the list was never created. An index outside an existing list is rejected by
    // ArrayList.get with IndexOutOfBoundsException.
    if (mChildren == null) {
      throw new ArrayIndexOutOfBoundsException(
              "Index " + i + " out of bounds: node has no children");
    }
    return mChildren.get(i);
  }

  @Override
  public final void addNativeChildAt(RecceShadowNodeImpl nativeChild, int i) {
    // Only a PARENT node may host native children, and only a node with a view of its own can be
    // one.
    Assertions.assertCondition(getNativeKind() == NativeKind.PARENT);
    Assertions.assertCondition(nativeChild.getNativeKind() != NativeKind.NONE);
    if (mNativeChildren == null) {
      mNativeChildren = new ArrayList<>(4);
    }
    // An out-of-range index makes ArrayList.add throw before the back link is set.
    mNativeChildren.add(i, nativeChild);
    nativeChild.mNativeParent = this;
  }

  @Override
  public final RecceShadowNodeImpl removeNativeChildAt(int i) {
    Assertions.assertNotNull(mNativeChildren);
    RecceShadowNodeImpl view = mNativeChildren.remove(i);
    // The back link is cleared so that the removed node no longer reports this node as its native
    // parent.
    view.mNativeParent = null;
    return view;
  }


  @Override
  public final int getNativeOffsetForChild(RecceShadowNodeImpl child) {
    // The offset is the sum of the contributions of the siblings before child. With earlier
    // siblings contributing 1 and 2, the child's native views start at offset 3. A node that is
    // not among the children throws.
    boolean found = false;
    int totalOffset = 0;
    for (int i = 0; i < getChildCount(); i++) {
      RecceShadowNodeImpl current = getChildAt(i);
      if (child == current) {
        found = true;
        break;
      } else {
        totalOffset += current.getTotalNativeNodeContributionToParent();
      }
    }
    if (!found) {
      throw new RuntimeException("Child " + child.getReactTag() + " was not a child of " + mReactTag);
    }
    return totalOffset;
  }

  @Override
  public final int getNativeChildCount() {
    return mNativeChildren != null ? mNativeChildren.size() : 0;
  }

  /**
   * Removes the child at {@code i}, also from the Yoga tree unless this node is a Yoga leaf, and
   * returns it.
   */
  @Override
  public RecceShadowNodeImpl removeChildAt(int i) {
    if (mChildren == null) {
      throw new ArrayIndexOutOfBoundsException(
              "Index " + i + " out of bounds: node has no children");
    }

    // The list entry is removed first, so an invalid index throws before the Yoga tree or the
    // counts change.
    RecceShadowNodeImpl removed = mChildren.remove(i);
    removed.mParent = null;

    // The Yoga child sits at the same index, because addChildAt inserted both at i.
    if (mYogaNode != null && !isYogaLeafNode()) {
      mYogaNode.removeChildAt(i);
    }
    markUpdated();
    // The removed child's contribution is subtracted here and from the non-PARENT ancestors,
    // mirroring addChildAt.
    int decrease = removed.getTotalNativeNodeContributionToParent();
    mTotalNativeChildren -= decrease;
    updateNativeChildrenCountInParent(-decrease);

    return removed;
  }

  @Override
  public final @Nullable RecceShadowNodeImpl getNativeParent() {
    return mNativeParent;
  }

  @Override
  public final void setLayoutParent(@Nullable RecceShadowNodeImpl layoutParent) {
    mLayoutParent = layoutParent;
  }

  @Override
  public final @Nullable RecceShadowNodeImpl getLayoutParent() {
    // Falls back to the native parent when no explicit layout parent was set.
    return mLayoutParent == null ? getNativeParent() : mLayoutParent;
  }

  @Override
  public final @Nullable
  RecceShadowNodeImpl getParent() {
    return mParent;
  }

  @Override
  public boolean isDescendantOf(RecceShadowNodeImpl ancestor) {
    // Walks the mParent chain only, so a node is not its own descendant, and a null ancestor never
    // matches.
    RecceShadowNodeImpl parent = getParent();
    while (parent != null) {
      if (parent == ancestor) {
        return true;
      }
      parent = parent.getParent();
    }
    return false;
  }

  /**
   * A PARENT node's own contribution is always 1, so changes below it stop there. Otherwise the
   * delta climbs the ancestors, stopping after the first PARENT has absorbed it. For
   * root(PARENT)→A(NONE)→B(NONE), adding a native child under B adds 1 to B, A and root.
   */
  private void updateNativeChildrenCountInParent(int delta) {
    if (getNativeKind() == NativeKind.PARENT) {
      return;
    }
    RecceShadowNodeImpl parent = getParent();
    while (parent != null) {
      parent.mTotalNativeChildren += delta;
      if (parent.getNativeKind() == NativeKind.PARENT) {
        return;
      }
      parent = parent.getParent();
    }
  }

  @Override
  public final boolean hasUpdates() {
    // True when props changed, when Yoga has unacknowledged layout, or when the Yoga node is
    // marked dirty.
    return mNodeUpdated || hasNewLayout() || isDirty();
  }

  @Override
  public final float getPadding(int spacingType) {
    // Returns the padding Yoga computed in the last layout pass, not the style value. spacingType
    // is mapped through YogaEdge.fromInt.
    return mYogaNode.getLayoutPadding(YogaEdge.fromInt(spacingType));
  }

  /**
   * Returns the children to lay out for this node, or {@code null} when this node is a virtual
   * anchor.
   */
  @Override
  @Nullable
  public Iterable<? extends RecceShadowNode> calculateLayoutOnChildren() {
    // Returns the live list, which is null when no child was ever added.
    if (isVirtualAnchor()) {
      return null;
    }
    return mChildren;
  }

  @Override
  public void calculateLayout() {
    // NaN is Yoga's undefined size, so the root is sized from its own style and content.
    calculateLayout(Float.NaN, Float.NaN);
  }

  @Override
  public void calculateLayout(float width, float height) {
    mYogaNode.calculateLayout(width, height);
  }

  @Override
  public void setDefaultPadding(int spacingType, float padding) {
    // Each change re-resolves all nine edges.
    mDefaultPadding.set(spacingType, padding);
    updatePadding();
  }

  @Override
  public void setPadding(int spacingType, float padding) {
    // An absolute value clears any earlier percent flag for this edge.
    mPadding[spacingType] = padding;
    mPaddingIsPercent[spacingType] = false;
    updatePadding();
  }

  @Override
  public void setPaddingPercent(int spacingType, float percent) {
    mPadding[spacingType] = percent;
    // The percent flag is set only for a defined value, so passing UNDEFINED makes the edge fall
    // back like an unset one.
    mPaddingIsPercent[spacingType] = !YogaConstants.isUndefined(percent);
    updatePadding();
  }

  /**
   * Recomputes every edge on each call. An edge whose own value and shorthands are all undefined
   * gets the default padding. Otherwise its own value is pushed, even if undefined, leaving Yoga
   * to resolve it from the shorthand. For example, with all=10 and left unset, left is set to
   * UNDEFINED and the ALL edge gets 10.
   */
  private void updatePadding() {
    for (int spacingType = 0; spacingType <= 8; spacingType++) {
      if (spacingType == 0 || spacingType == 2 || spacingType == 4 || spacingType == 5) {
        // left, right, start and end fall back to horizontal (6) and all (8)
        if (YogaConstants.isUndefined(mPadding[spacingType]) &&
                YogaConstants.isUndefined(mPadding[6]) &&
                YogaConstants.isUndefined(mPadding[8])) {
          mYogaNode.setPadding(YogaEdge.fromInt(spacingType), mDefaultPadding.getRaw(spacingType));
          continue;
        }
      } else if (spacingType == 1 || spacingType == 3) {
        // top and bottom fall back to vertical (7) and all (8)
        if (YogaConstants.isUndefined(mPadding[spacingType]) &&
                YogaConstants.isUndefined(mPadding[7]) &&
                YogaConstants.isUndefined(mPadding[8])) {
          mYogaNode.setPadding(YogaEdge.fromInt(spacingType), mDefaultPadding.getRaw(spacingType));
          continue;
        }
      } else if (YogaConstants.isUndefined(mPadding[spacingType])) {
        mYogaNode.setPadding(YogaEdge.fromInt(spacingType), mDefaultPadding.getRaw(spacingType));
        continue;
      }
      // The flag picks percent or point units for a defined value.
      if (mPaddingIsPercent[spacingType]) {
        mYogaNode.setPaddingPercent(YogaEdge.fromInt(spacingType), mPadding[spacingType]);
      } else {
        mYogaNode.setPadding(YogaEdge.fromInt(spacingType), mPadding[spacingType]);
      }
    }
  }

  @Override
  public int getScreenX() {
    // Rounded and parent-relative, as stored by the last dispatchUpdates that saw new layout.
    return mScreenX;
  }

  @Override
  public int getScreenY() {
    return mScreenY;
  }

  @Override
  public int getScreenWidth() {
    return mScreenWidth;
  }

  @Override
  public int getScreenHeight() {
    return mScreenHeight;
  }

  @Override
  public final float getLayoutWidth() {
    // Unrounded size from the last calculateLayout, unlike the integer screen frame.
    return mYogaNode.getLayoutWidth();
  }

  @Override
  public final float getLayoutHeight() {
    return mYogaNode.getLayoutHeight();
  }

  @Override
  public final float getLayoutX() {
    return mYogaNode.getLayoutX();
  }

  @Override
  public final float getLayoutY() {
    return mYogaNode.getLayoutY();
  }

  @Override
  public YogaValue getLeft() {
    // Returns the style position that was set, not a computed coordinate.
    return mYogaNode.getPosition(YogaEdge.LEFT);
  }

  @Override
  public YogaValue getTop() {
    return mYogaNode.getPosition(YogaEdge.TOP);
  }

  @Override
  public YogaValue getMarginRight() {
    return mYogaNode.getMargin(YogaEdge.RIGHT);
  }

  @Override
  public YogaValue getMarginBottom() {
    return mYogaNode.getMargin(YogaEdge.BOTTOM);
  }

  @Override
  public final YogaValue getStyleWidth() {
    return mYogaNode.getWidth();
  }

  @Override
  public final YogaValue getStyleHeight() {
    return mYogaNode.getHeight();
  }

  @Override
  public void setStyleWidth(float width) {
    // Writes the Yoga style directly in points, with no virtual-node guard.
    mYogaNode.setWidth(width);
  }

  @Override
  public void setStyleHeight(float height) {
    mYogaNode.setHeight(height);
  }

  @Override
  public final YogaDirection getLayoutDirection() {
    return mYogaNode.getLayoutDirection();
  }

  @Override
  public void setLayoutDirection(YogaDirection direction) {
    // Sets the style direction. getLayoutDirection reports the resolved one after layout.
    mYogaNode.setDirection(direction);
  }

  @Override
  public void setMeasureFunction(YogaMeasureFunction measureFunction) {
    // Once a measure function is set, isYogaLeafNode turns true, later addChildAt calls skip the
    // Yoga tree, and dispose no longer pools the node.
    mYogaNode.setMeasureFunction(measureFunction);
  }

  @Override
  public final boolean isDirty() {
    // Always false for virtual nodes, because they have no Yoga node.
    return mYogaNode != null && mYogaNode.isDirty();
  }

  @Override
  public final RecceContext getThemedContext() {
    // Asserts that setThemedContext ran first.
    return Assertions.assertNotNull(mThemedContext);
  }

  @Override
  public void setThemedContext(RecceContext themedContext) {
    mThemedContext = themedContext;
  }

  @Override
  public final boolean shouldNotifyOnLayout() {
    return mShouldNotifyOnLayout;
  }

  @Override
  public String toString() {
    // Prints "null" for the class name when it has not been set.
    return "[" + mViewClassName + " " + getReactTag() + "]";
  }


  @Override
  public String getHierarchyInfo() {
    StringBuilder sb = new StringBuilder();
    getHierarchyInfoWithIndentation(sb, 0);
    return sb.toString();
  }

  @Override
  @RecceSuppressFBWarnings("NP_NULL_ON_SOME_PATH_FROM_RETURN_VALUE")
  public boolean dispatchUpdates(
          float absoluteX,
          float absoluteY,
          RecceUIViewOperationQueue uiViewOperationQueue,
          @Nullable RecceNativeViewHierarchyOptimizer nativeViewHierarchyOptimizer) {
    // Extra updates are collected only for nodes marked updated, before any layout check.
    if (mNodeUpdated) {
      onCollectExtraUpdates(uiViewOperationQueue);
    }

    boolean updated = false;

    // Edges are rounded in absolute coordinates and the size is taken as their difference, so
    // adjacent views meet without gaps. For absoluteX 0.4, layoutX 10.3 and width 20.4: left
    // round(10.7)=11, right round(31.1)=31, width 20, relative left round(10.3)=10.
    if (hasNewLayout()) {
      float layoutX = getLayoutX();
      float layoutY = getLayoutY();

      int newAbsoluteLeft = Math.round(absoluteX + layoutX);
      int newAbsoluteTop = Math.round(absoluteY + layoutY);
      int newAbsoluteRight = Math.round(absoluteX + layoutX + getLayoutWidth());
      int newAbsoluteBottom = Math.round(absoluteY + layoutY + getLayoutHeight());
      int newRelativeLeft = Math.round(layoutX);
      int newRelativeTop = Math.round(layoutY);

      int newWidth = newAbsoluteRight - newAbsoluteLeft;
      int newHeight = newAbsoluteBottom - newAbsoluteTop;
      // Only a change from the stored frame counts as an update, so an unchanged layout enqueues
      // nothing.
      updated |=
              (newRelativeLeft != mScreenX ||
                      newRelativeTop != mScreenY ||
                      newWidth != mScreenWidth ||
                      newHeight != mScreenHeight);

      // The new frame is stored whether or not it changed.
      mScreenX = newRelativeLeft;
      mScreenY = newRelativeTop;
      mScreenWidth = newWidth;
      mScreenHeight = newHeight;
      if (updated) {
        // Without an optimizer, the update is enqueued directly using the parent's tag, which
        // needs a non-null parent.
        if (nativeViewHierarchyOptimizer != null) {
          nativeViewHierarchyOptimizer.handleUpdateLayout(this);
        } else {
          uiViewOperationQueue.enqueueUpdateLayout(
                  getRootTag(),
                  getParent().getReactTag(),
                  getReactTag(),
                  getScreenX(),
                  getScreenY(),
                  getScreenWidth(),
                  getScreenHeight());
        }
      }
    }
    // Reports only whether the frame changed. The update and layout flags stay set until
    // markUpdateSeen.
    return updated;
  }

  @Override
  public final boolean hasNewLayout() {
    return mYogaNode != null && mYogaNode.hasNewLayout();
  }

  @Override
  public final void markUpdateSeen() {
    // Acknowledging the layout makes hasNewLayout false until Yoga computes a new one.
    mNodeUpdated = false;
    if (hasNewLayout()) {
      markLayoutSeen();
    }
  }

  @Override
  public final void removeAllNativeChildren() {
    // Back links are cleared before the list is emptied. mTotalNativeChildren is left alone,
    // because it counts shadow-tree contributions, not this list.
    if (mNativeChildren != null) {
      for (int i = mNativeChildren.size() - 1; i >= 0; i--) {
        mNativeChildren.get(i).mNativeParent = null;
      }
      mNativeChildren.clear();
    }
  }

  @Override
  public boolean onUpdateSelfProperty(int propId, BinReader binReader) {
    // Returns false, as no property id is handled here.
    return false;
  }

  @Override
  public void onBeforeLayout(RecceNativeViewHierarchyOptimizer nativeViewHierarchyOptimizer) {
  }

  @Override
  public void onAfterUpdateTransaction() {

  }


  @Override
  public void recceOnAfterUpdateTransaction(View view) {
  }

  @Override
  public void onCollectExtraUpdates(RecceUIViewOperationQueue uiViewOperationQueue) {
  }

  @Override
  public void dispose() {
    // Only nodes without a measure function are reset and returned to the pool. This node still
    // references the pooled Yoga node afterwards, so it must not be used after disposal.
    if (mYogaNode != null && !mYogaNode.isMeasureDefined()) {
      mYogaNode.reset();
      YogaNodePool.get().release(mYogaNode);
    }
  }

  @Override
  @RecceSuppressFBWarnings("NP_NULL_ON_SOME_PATH_FROM_RETURN_VALUE")
  public void dirty() {
    // Virtual nodes pass the request to their parent, which repeats until a non-virtual ancestor
    // marks its own Yoga node. Without a parent, nothing happens.
    if (isVirtual()) {
      if (getParent() != null) {
        getParent().dirty();
      }
    } else {
      mYogaNode.dirty();
    }
  }

  @Override
  public void setLocalData(Object data) {
  }

  /**
   * Virtual nodes ignore position props. Otherwise the percent flag picks the Yoga unit for the
   * given edge number.
   */
  private void setPosition(View view, RecceViewProps style, int edge) {
    if (isVirtual()) {
      return;
    }
    if (style.isPercent()) {
      mYogaNode.setPositionPercent(YogaEdge.fromInt(edge), style.getValue());
    } else {
      mYogaNode.setPosition(YogaEdge.fromInt(edge), style.getValue());
    }
  }

  /**
   * Goes through the stored-padding setters rather than Yoga, so the fallback rules in
   * updatePadding apply.
   */
  private void setPadding(View view, RecceViewProps style, int edge) {
    if (isVirtual()) {
      return;
    }
    if (style.isPercent()) {
      setPaddingPercent(edge, style.getValue());
    } else {
      setPadding(edge, style.getValue());
    }
  }

  /**
   * Percent is checked before auto, so a value flagged as both becomes a percent margin.
   */
  private void setMargin(RecceViewProps style, int edge) {
    if (isVirtual()) {
      return;
    }
    if (style.isPercent()) {
      mYogaNode.setMarginPercent(YogaEdge.fromInt(edge), style.getValue());
    } else if (style.isAuto()) {
      mYogaNode.setMarginAuto(YogaEdge.fromInt(edge));
    } else {
      mYogaNode.setMargin(YogaEdge.fromInt(edge), style.getValue());
    }
  }

  @Override
  public void visitOnLayout(View view) {
    // Only the presence of the prop matters. Its value is never read.
    mShouldNotifyOnLayout = true;
  }

  @Override
  public void visitWidth(View view, RecceViewProps style) {
    // Percent is checked first, then auto, then a plain point width.
    if (isVirtual()) {
      return;
    }
    if (style.isPercent()) {
      mYogaNode.setWidthPercent(style.getValue());
    } else if (style.isAuto()) {
      mYogaNode.setWidthAuto();
    } else {
      mYogaNode.setWidth(style.getValue());
    }
  }

  @Override
  public void visitHeight(View view, RecceViewProps style) {
    if (isVirtual()) {
      return;
    }
    if (style.isPercent()) {
      mYogaNode.setHeightPercent(style.getValue());
    } else if (style.isAuto()) {
      mYogaNode.setHeightAuto();
    } else {
      mYogaNode.setHeight(style.getValue());
    }
  }

  @Override
  public void visitMaxWidth(View view, RecceViewProps style) {
    if (isVirtual()) {
      return;
    }
    if (style.isPercent()) {
      mYogaNode.setMaxWidthPercent(style.getValue());
    } else {
      mYogaNode.setMaxWidth(style.getValue());
    }
  }

  @Override
  public void visitMaxHeight(View view, RecceViewProps style) {
    if (isVirtual()) {
      return;
    }
    if (style.isPercent()) {
      mYogaNode.setMaxHeightPercent(style.getValue());
    } else {
      mYogaNode.setMaxHeight(style.getValue());
    }
  }

  @Override
  public void visitMinWidth(View view, RecceViewProps style) {
    if (isVirtual()) {
      return;
    }
    if (style.isPercent()) {
      mYogaNode.setMinWidthPercent(style.getValue());
    } else {
      mYogaNode.setMinWidth(style.getValue());
    }
  }

  @Override
  public void visitMinHeight(View view, RecceViewProps style) {
    if (isVirtual()) {
      return;
    }
    if (style.isPercent()) {
      mYogaNode.setMinHeightPercent(style.getValue());
    } else {
      mYogaNode.setMinHeight(style.getValue());
    }
  }

  /**
   * This and the other empty visitors leave the Yoga node unchanged, so these props have no effect
   * on layout here.
   */
  @Override
  public void visitAnimationType(View view, int value) {

  }

  @Override
  public void visitPresentationStyle(View view, int value) {

  }

  @Override
  public void visitTransparent(View view, boolean value) {

  }

  @Override
  public void visitHardwareAccelerated(View view, boolean value) {

  }

  @Override
  public void visitStatusBarTranslucent(View view, boolean value) {

  }

  @Override
  public void visitCustomEvent(View view, String value) {

  }

  @Override
  public void visitLeft(View view, RecceViewProps style) {
    setPosition(view, style, YogaEdge.LEFT.intValue());
  }

  @Override
  public void visitTop(View view, RecceViewProps style) {
    setPosition(view, style, YogaEdge.TOP.intValue());
  }

  @Override
  public void visitRight(View view, RecceViewProps style) {
    setPosition(view, style, YogaEdge.RIGHT.intValue());
  }

  @Override
  public void visitBottom(View view, RecceViewProps style) {
    setPosition(view, style, YogaEdge.BOTTOM.intValue());
  }

  @Override
  public void visitStart(View view, RecceViewProps style) {
    setPosition(view, style, YogaEdge.START.intValue());
  }

  @Override
  public void visitEnd(View view, RecceViewProps style) {
    setPosition(view, style, YogaEdge.END.intValue());
  }

  @Override
  public void visitImportantForAccessibility(View view, int value) {

  }

  @Override
  public void visitAccessibilityActions(View view, String value) {

  }

  @Override
  public void visitOnAccessibilityAction(View view) {

  }

  @Override
  public void visitOnAccessibilityTap(View view) {

  }

  @Override
  public void visitOnMagicTap(View view) {

  }

  @Override
  public void visitOverScrollMode(View view, int value) {

  }

  @Override
  public void visitScrollEnabled(View view, boolean value) {

  }

  @Override
  public void visitShowsVerticalScrollIndicator(View view, boolean value) {

  }

  @Override
  public void visitShowsHorizontalScrollIndicator(View view, boolean value) {

  }

  /**
   * Colors are not forwarded to the Yoga node by this class.
   */
  @Override
  public void visitBackgroundColor(View view, int value) {

  }

  @Override
  public void visitTintColor(View view, int value) {

  }

  @Override
  public void visitTrackColorOff(View view, int value) {

  }

  @Override
  public void visitTrackColorOn(View view, int value) {

  }

  @Override
  public void visitThumbSize(View view, float value) {

  }

  @Override
  public void visitThumbColor(View view, int value) {

  }

  @Override
  public void visitDirection(View view, int value) {
    // No virtual-node guard. YogaDirection.fromInt throws IllegalArgumentException for an unknown
    // value.
    mYogaNode.setDirection(YogaDirection.fromInt(value));
  }

  @Override
  public void visitPosition(View view, int value) {
    // YogaPositionType.fromInt rejects unknown values, and the call needs a Yoga node.
    mYogaNode.setPositionType(YogaPositionType.fromInt(value));
  }

  @Override
  public void visitAspectRatio(View view, float value) {

  }

  @Override
  public void visitZIndex(View view, float value) {

  }

  @Override
  public void visitOpacity(View view, float value) {

  }

  @Override
  public void visitElevation(View view, float value) {

  }

  @Override
  public void visitTransform(View view, double[] value) {

  }

  @Override
  public void visitOnClick(View view) {

  }

  @Override
  public void visitOnLongClick(View view) {

  }

  @Override
  public void visitAccessible(View view, boolean value) {

  }

  @Override
  public void visitAccessibilityLabel(View view, String value) {

  }

  @Override
  public void visitAccessibilityHint(View view, String value) {

  }

  @Override
  public void visitAccessibilityValue(View view, String value) {

  }

  @Override
  public void visitAccessibilityLanguage(View view, String value) {

  }


  @Override
  public void visitAccessibilityStates(View view, String value) {

  }

  @Override
  public void visitAccessibilityRole(View view, int value) {

  }

  @Override
  public void visitAccessibilityLiveRegion(View view, int value) {

  }

  @Override
  public void visitAccessibilityLabelledBy(View view, String value) {

  }

  @Override
  public void visitAccessibilityViewIsModal(View view, boolean value) {

  }

  @Override
  public void visitAccessibilityElementsHidden(View view, boolean value) {

  }

  @Override
  public void visitAccessibilityIgnoresInvertColors(View view, boolean value) {

  }

  @Override
  public void visitOnAccessibilityEscape(View view) {

  }

  @Override
  public void visitData(View view, String value) {

  }

  @Override
  public void visitMargin(View view, RecceViewProps style) {
    // Edge numbers match YogaEdge: 8 is ALL, 7 VERTICAL, 6 HORIZONTAL, 4 START, 5 END, 1 TOP, 3
    // BOTTOM, 0 LEFT, 2 RIGHT.
    setMargin(style, 8);
  }

  @Override
  public void visitMarginVertical(View view, RecceViewProps style) {
    setMargin(style, 7);
  }

  @Override
  public void visitMarginHorizontal(View view, RecceViewProps style) {
    setMargin(style, 6);
  }

  @Override
  public void visitMarginStart(View view, RecceViewProps style) {
    setMargin(style, 4);
  }

  @Override
  public void visitMarginEnd(View view, RecceViewProps style) {
    setMargin(style, 5);
  }

  @Override
  public void visitMarginTop(View view, RecceViewProps style) {
    setMargin(style, 1);
  }

  @Override
  public void visitMarginBottom(View view, RecceViewProps style) {
    setMargin(style, 3);
  }

  @Override
  public void visitMarginLeft(View view, RecceViewProps style) {
    setMargin(style, 0);
  }

  @Override
  public void visitMarginRight(View view, RecceViewProps style) {
    setMargin(style, 2);
  }

  @Override
  public void visitOnTouchStart(View view) {

  }

  @Override
  public void visitOnTouchMove(View view) {

  }

  @Override
  public void visitOnTouchCancel(View view) {

  }

  @Override
  public void visitOnTouchEnd(View view) {

  }

  @Override
  public void visitColor(View view, int value) {

  }

  @Override
  public void visitFontSize(View view, float value) {

  }

  @Override
  public void visitFadingEdgeLength(View view, float value) {

  }

  @Override
  public void visitAlignContent(View view, int value) {
    // Like the other align visitors, this needs a Yoga node and rejects unknown values in fromInt.
    YogaAlign yogaAlign = YogaAlign.fromInt(value);
    mYogaNode.setAlignContent(yogaAlign);
  }

  @Override
  public void visitAlignItems(View view, int value) {
    YogaAlign yogaAlign = YogaAlign.fromInt(value);
    mYogaNode.setAlignItems(yogaAlign);
  }

  @Override
  public void visitAlignSelf(View view, int value) {
    YogaAlign yogaAlign = YogaAlign.fromInt(value);
    mYogaNode.setAlignSelf(yogaAlign);
  }

  @Override
  public void visitDisplay(View view, int value) {
    YogaDisplay yogaDisplay = YogaDisplay.fromInt(value);
    mYogaNode.setDisplay(yogaDisplay);
  }

  @Override
  public void visitFlex(View view, float value) {
    // The flex shorthand is handed straight to Yoga, which splits it into grow and shrink.
    mYogaNode.setFlex(value);
  }

  @Override
  public void visitFlexBasis(View view, RecceViewProps style) {
    // Auto is checked before percent here, the reverse of the order used for width and margin.
    if (style.isAuto()) {
      mYogaNode.setFlexBasisAuto();
    } else if (style.isPercent()) {
      mYogaNode.setFlexBasisPercent(style.getValue());
    } else {
      mYogaNode.setFlexBasis(style.getValue());
    }
  }

  @Override
  public void visitFlexGrow(View view, float value) {
    mYogaNode.setFlexGrow(value);
  }

  @Override
  public void visitFlexShrink(View view, float value) {
    mYogaNode.setFlexShrink(value);
  }

  @Override
  public void visitFlexDirection(View view, int value) {
    // Indexes the enum by declaration order instead of fromInt, so value is read as an ordinal. A
    // value outside the constant range throws ArrayIndexOutOfBoundsException.
    YogaFlexDirection yogaFlexDirection = YogaFlexDirection.values()[value];
    mYogaNode.setFlexDirection(yogaFlexDirection);
  }

  @Override
  public void visitFlexWrap(View view, int value) {
    YogaWrap yogaWrap = YogaWrap.fromInt(value);
    mYogaNode.setWrap(yogaWrap);
  }

  @Override
  public void visitJustifyContent(View view, int value) {
    YogaJustify yogaJustify = YogaJustify.fromInt(value);
    mYogaNode.setJustifyContent(yogaJustify);
  }

  @Override
  public void visitOverflow(View view, int value) {
    // Overflow is guarded against virtual nodes, unlike the align and flex visitors.
    if (isVirtual()) {
      return;
    }
    mYogaNode.setOverflow(YogaOverflow.fromInt(value));
  }

  @Override
  public void visitLetterSpacing(View view, float value) {

  }

  @Override
  public void visitLineHeight(View view, float value) {

  }

  @Override
  public void visitTextAlign(View view, int value) {

  }

  @Override
  public void visitTextAlignVertical(View view, int value) {

  }

  @Override
  public void visitTextDecorationLine(View view, int value) {

  }

  @Override
  public void visitIncludeFontPadding(View view, boolean value) {

  }

  @Override
  public void visitTextShadowColor(View view, int value) {

  }

  @Override
  public void visitTextShadowRadius(View view, float value) {

  }

  @Override
  public void visitTextTransform(View view, int value) {

  }

  @Override
  public void visitEllipsizeMode(View view, int value) {

  }

  @Override
  public void visitHtml(View view, String value) {

  }

  @Override
  public void visitPadding(View view, RecceViewProps style) {
    // Padding uses the same edge numbers as margin, but is stored in mPadding and resolved by
    // updatePadding.
    setPadding(view, style, 8);
  }

  @Override
  public void visitPaddingVertical(View view, RecceViewProps style) {
    setPadding(view, style, 7);
  }

  @Override
  public void visitPaddingStart(View view, RecceViewProps style) {
    setPadding(view, style, 4);
  }

  @Override
  public void visitPaddingEnd(View view, RecceViewProps style) {
    setPadding(view, style, 5);
  }

  @Override
  public void visitPaddingTop(View view, RecceViewProps style) {
    setPadding(view, style, 1);
  }

  @Override
  public void visitPaddingBottom(View view, RecceViewProps style) {
    setPadding(view, style, 3);
  }

  @Override
  public void visitPaddingLeft(View view, RecceViewProps style) {
    setPadding(view, style, 0);
  }

  @Override
  public void visitPaddingRight(View view, RecceViewProps style) {
    setPadding(view, style, 2);
  }

  @Override
  public void visitEnable(View view, boolean value) {

  }

  @Override
  public void visitLoadingText(View view, String value) {

  }

  @Override
  public void visitLoadingType(View view, int value) {

  }

  @Override
  public void visitBorderStyle(View view, int value) {

  }

  @Override
  public void visitBorderBottomLeftRadius(View view, float value) {

  }

  @Override
  public void visitBorderTopLeftRadius(View view, float value) {

  }

  @Override
  public void visitBorderBottomRightRadius(View view, float value) {

  }

  @Override
  public void visitBorderTopRightRadius(View view, float value) {

  }

  @Override
  public void visitBorderLeftColor(View view, int value) {

  }

  @Override
  public void visitBorderRightColor(View view, int value) {

  }

  @Override
  public void visitBorderTopColor(View view, int value) {

  }

  @Override
  public void visitBorderBottomColor(View view, int value) {

  }

  @Override
  public void visitBorderColor(View view, int value) {

  }

  @Override
  public void visitDecelerationRate(View view, float value) {

  }

  @Override
  public void visitSnapToInterval(View view, float value) {

  }

  @Override
  public void visitPersistentScrollbar(View view, boolean value) {

  }

  @Override
  public void visitPagingEnabled(View view, boolean value) {

  }

  @Override
  public void visitDisableIntervalMomentum(View view, boolean value) {

  }

  @Override
  public void visitPressedBackgroundColor(View view, int value) {

  }

  @Override
  public void visitItemBackgroundColor(View view, int value) {

  }

  @Override
  public void visitSource(View view, String value) {

  }

  @Override
  public void visitResizeMode(View view, int value) {

  }

  @Override
  public void visitAnimData(View view, String value) {

  }

  @Override
  public void visitStartAnim(View view, boolean value) {

  }

  @Override
  public void visitDisabled(View view, boolean value) {

  }

  @Override
  public void visitOnVisibleAreaChange(View view, String value) {

  }

  @Override
  public void visitOnShow(View view) {

  }

  @Override
  public void visitOnDismiss(View view) {

  }

  @Override
  public void visitOnAnimationStart(View view) {

  }

  @Override
  public void visitOnAnimationUpdate(View view) {

  }

  @Override
  public void visitOnAnimationEnd(View view) {

  }

  @Override
  public void visitBorderWidth(View view, float value) {
    // Border widths for all, top, start and end edges are written to Yoga directly.
    mYogaNode.setBorder(YogaEdge.ALL, value);
  }

  @Override
  public void visitBorderTopWidth(View view, float value) {
    mYogaNode.setBorder(YogaEdge.TOP, value);
  }

  /**
   * Empty here, so this prop does not change the Yoga bottom border.
   */
  @Override
  public void visitBorderBottomWidth(View view, float value) {

  }

  @Override
  public void visitBorderRightWidth(View view, float value) {

  }

  @Override
  public void visitBorderLeftWidth(View view, float value) {

  }

  @Override
  public void visitBorderStartWidth(View view, float value) {
    mYogaNode.setBorder(YogaEdge.START, value);
  }

  @Override
  public void visitBorderEndWidth(View view, float value) {
    mYogaNode.setBorder(YogaEdge.END, value);
  }

  @Override
  public void visitBorderTopStartRadius(View view, float value) {

  }

  @Override
  public void visitBorderTopEndRadius(View view, float value) {

  }

  @Override
  public void visitBorderBottomStartRadius(View view, float value) {

  }

  @Override
  public void visitBorderBottomEndRadius(View view, float value) {

  }

  @Override
  public void visitBorderRadius(View view, float value) {

  }

  @Override
  public void visitOnRequestClose(View view) {

  }

  @Override
  public void visitBorderStartColor(View view, int value) {

  }

  @Override
  public void visitBorderEndColor(View view, int value) {

  }

  @Override
  public void visitIsShow(View view, boolean value) {

  }

  @Override
  public void visitNumberOfLines(View view, int value) {

  }

  @Override
  public void visitFontWeight(View view, int value) {

  }

  @Override
  public void visitFontStyle(View view, int value) {

  }

  @Override
  public void visitFontFamily(View view, String value) {

  }

  @Override
  public void visitText(View view, String value) {

  }

  @Override
  public void visitBackfaceVisibility(View view, int value) {

  }

  @Override
  public void visitSnapToEnd(View view, boolean value) {

  }

  @Override
  public void visitSnapToStart(View view, boolean value) {

  }

  @Override
  public void visitValue(View view, boolean value) {

  }

  @Override
  @Deprecated
  public void visitD1(View view) {

  }

  @Override
  @Deprecated
  public void visitD2(View view) {

  }

  @Override
  @Deprecated
  public void visitD3(View view) {

  }

  @Override
  public void visitD4(View view) {

  }

  @Override
  @Deprecated
  public void visitD5(View view) {

  }

  @Override
  @Deprecated
  public void visitD6(View view) {

  }

  @Override
  @Deprecated
  public void visitD7(View view) {

  }

  @Override
  @Deprecated
  public void visitD8(View view) {

  }

  @Override
  @Deprecated
  public void visitD9(View view) {

  }

  @Override
  @Deprecated
  public void visitD10(View view) {

  }

  @Override
  @Deprecated
  public void visitD11(View view) {

  }

  @Override
  @Deprecated
  public void visitD12(View view) {

  }

  @Override
  @Deprecated
  public void visitD13(View view) {

  }

  @Override
  @Deprecated
  public void visitD14(View view) {

  }

  @Override
  @Deprecated
  public void visitD15(View view) {

  }

  @Override
  @Deprecated
  public void visitD16(View view) {

  }

  @Override
  @Deprecated
  public void visitD17(View view) {

  }

  @Override
  @Deprecated
  public void visitD18(View view) {

  }

  /**
   * The visitSelf callbacks, in their string, boolean and number forms, do nothing in this class.
   */
  @Override
  public void visitSelfAttribute(View view, String value) {
  }

  @Override
  public void visitSelfDefine(View view, String value) {

  }

  @Override
  public void visitSelfProperty(View view, String value) {

  }

  @Override
  public void visitSelfStyle(View view, String value) {

  }

  @Override
  public void visitSelfData(View view, String value) {

  }

  @Override
  public void visitSelfPreset(View view, String value) {

  }

  @Override
  public void visitSelfUsual(View view, String value) {

  }

  @Override
  public void visitSelfCommon(View view, String value) {

  }

  @Override
  public void visitSelfCustom(View view, String value) {

  }

  @Override
  public void visitSelfValue(View view, String value) {

  }

  @Override
  public void visitSelfAttributeBool(View view, boolean value) {

  }

  @Override
  public void visitSelfDefineBool(View view, boolean value) {

  }

  @Override
  public void visitSelfPropertyBool(View view, boolean value) {

  }

  @Override
  public void visitSelfStyleBool(View view, boolean value) {

  }

  @Override
  public void visitSelfDataBool(View view, boolean value) {

  }

  @Override
  public void visitSelfPresetBool(View view, boolean value) {

  }

  @Override
  public void visitSelfUsualBool(View view, boolean value) {

  }

  @Override
  public void visitSelfCommonBool(View view, boolean value) {

  }

  @Override
  public void visitSelfCustomBool(View view, boolean value) {

  }

  @Override
  public void visitSelfValueBool(View view, boolean value) {

  }

  @Override
  public void visitSelfAttributeNumber(View view, float value) {

  }

  @Override
  public void visitSelfDefineNumber(View view, float value) {

  }

  @Override
  public void visitSelfPropertyNumber(View view, float value) {

  }

  @Override
  public void visitSelfStyleNumber(View view, float value) {

  }

  @Override
  public void visitSelfDataNumber(View view, float value) {

  }

  @Override
  public void visitSelfPresetNumber(View view, float value) {

  }

  @Override
  public void visitSelfUsualNumber(View view, float value) {

  }

  @Override
  public void visitSelfCommonNumber(View view, float value) {

  }

  @Override
  public void visitSelfCustomNumber(View view, float value) {

  }

  /**
   * Like the other number callbacks above, this one leaves the Yoga node and stored padding
   * unchanged.
   */
  @Override
  public void visitSelfValueNumber(View view, float value) {

  }
}
