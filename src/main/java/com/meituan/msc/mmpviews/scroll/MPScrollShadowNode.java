/*
 * Shadow node for scroll containers that adds two behaviours keyed by the "type" prop. For
 * "nested" scrolls, with the runtime's custom list option on, each layout update searches the
 * subtree for a scroll node whose associativeContainer is "nested-scroll-view". It takes the
 * offsetTop of the nearest MSCNestedScrollBodyShadowNode at or above that body and queues a UI
 * block that scrolls the native NestedScrollView to it. For "custom" scrolls, dispose removes this
 * tag from the UIManager's custom list manager. Props arrive through two @ReactProp setters, each
 * storing a string or null.
 */
package com.meituan.msc.mmpviews.scroll;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.jse.bridge.ReadableType;
import com.meituan.msc.mmpviews.refresh.MPRefreshShadowNode;
import com.meituan.msc.mmpviews.scroll.nested.MSCNestedScrollBodyShadowNode;
import com.meituan.msc.mmpviews.scroll.nested.NestedScrollView;
import com.meituan.msc.mmpviews.shell.ShellDelegateView;
import com.meituan.msc.uimanager.NativeViewHierarchyManager;
import com.meituan.msc.uimanager.ReactShadowNode;
import com.meituan.msc.uimanager.ThemedReactContext;
import com.meituan.msc.uimanager.UIBlock;
import com.meituan.msc.uimanager.UIManagerModule;
import com.meituan.msc.uimanager.annotations.ReactProp;

public class MPScrollShadowNode extends MPRefreshShadowNode {
    static {
        PaladinFacade.recordId(-5143294666411607555L);
    }

    /**
     * Set from the "type" prop, and null when that prop is not a string. It is compared against
     * "nested" in onLayoutUpdate and "custom" in dispose.
     */
    public String scrollType;
    /**
     * Matched against "nested-scroll-view" by findNestedScrollBody to mark the body of a nested
     * scroll.
     */
    public String associativeContainer;

    /**
     * Read once from the runtime delegate in initWithContext, and false until that runs.
     */
    public boolean customListEnabled;

    @Override
    public void initWithContext(ThemedReactContext reactContext) {
        super.initWithContext(reactContext);
        customListEnabled = reactContext.getRuntimeDelegate().enableCustomList();
    }

    @Override
    public void onLayoutUpdate(boolean layoutHasChanged) {
        if (customListEnabled && "nested".equals(scrollType)) {
            // scroll the nested scroll view to the nested body, using the offset of the enclosing body node
            final ReactShadowNode nestedBody = findNestedScrollBody(this);
            // -1 remains when no MSCNestedScrollBodyShadowNode lies on the path from the body
            // upward, and that -1 is still passed to scrollToNestedChild.
            double offset = -1;
            if (nestedBody != null) {
                // The walk starts at the body itself, so the body counts if it is an
                // MSCNestedScrollBodyShadowNode. Otherwise the walk goes up parent by parent to
                // the root.
                for (ReactShadowNode parent = nestedBody; parent != null; parent = parent.getParent()) {
                    if (parent instanceof MSCNestedScrollBodyShadowNode) {
                        offset = ((MSCNestedScrollBodyShadowNode)parent).getOffsetTop();
                        break;
                    }
                }
                // Copied into a final local so the anonymous UI block can capture the offset found
                // during this layout pass.
                final double offsetTop = offset;
                // The native scroll happens in a queued UI block, where the native view for this
                // tag can be resolved through the NativeViewHierarchyManager.
                getThemedContext().getUIManagerModule().addUIBlock(new UIBlock() {
                    @Override
                    public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
                        View parent = nativeViewHierarchyManager.resolveView(getReactTag());
                        // Resolves this node's own native view, then looks for the
                        // NestedScrollView on it or one level below it.
                        NestedScrollView scrollView = findNestedScrollViewOf(MPScrollShadowNode.this, parent);
                        if (scrollView != null) {
                            scrollView.scrollToNestedChild(nestedBody.getReactTag(), (int) offsetTop, true);
                        }
                    }
                });
            }
        }
        // Runs after any UI block is queued, and on every update whether or not the nested branch
        // applied.
        super.onLayoutUpdate(layoutHasChanged);
    }

    @Override
    public void dispose() {
        super.dispose();
        // The removal happens after super.dispose and is guarded, because either the UIManager
        // module or its custom list manager may be null.
        if ("custom".equals(scrollType)) {
            UIManagerModule uiManagerModule = getThemedContext().getUIManagerModule();
            if (uiManagerModule != null && uiManagerModule.getCustomListManager() != null) {
                uiManagerModule.getCustomListManager().remove(getReactTag());
            }
        }
    }

    /**
     * Depth-first pre-order search: it checks the node, then each child in index order, and
     * returns the first match. It returns null when nothing matches or when given null.
     */
    public final ReactShadowNode findNestedScrollBody(ReactShadowNode parent) {
        if (parent == null) {
            return null;
        }
        if (parent instanceof MPScrollShadowNode
                && "nested-scroll-view".equals(((MPScrollShadowNode)parent).associativeContainer)) {
            return parent;
        }
        if (parent.getChildCount() > 0) {
            int count = parent.getChildCount();
            for (int i = 0; i < count; i++) {
                ReactShadowNode scrollBody = findNestedScrollBody(parent.getChildAt(i));
                if (scrollBody != null) {
                    return scrollBody;
                }
            }
        }
        return null;
    }

    /**
     * Looks exactly one level down: the first child of an MPScrollGroup, or the inner view of a
     * ShellDelegateView. If that child is a plain MPScrollView or MPListView rather than a
     * NestedScrollView, it reports an exception through the runtime delegate telling the page to
     * set enable-nested. It then returns null.
     */
    public final NestedScrollView findNestedScrollViewInChildren(View parent) {
        View child = null;
        if (parent instanceof MPScrollGroup && ((MPScrollGroup) parent).getChildCount() > 0) {
            child = ((MPScrollGroup) parent).getChildAt(0);
        } else if (parent instanceof ShellDelegateView) {
            child = ((ShellDelegateView) parent).getInnerView();
        }
        if (child != null) {
            if (child instanceof NestedScrollView) {
                return (NestedScrollView) child;
            } else if (child instanceof MPScrollView || child instanceof MPListView) {
                getThemedContext().getRuntimeDelegate()
                        .handleException(new Exception("嵌套联动ScrollView需要设置enable-nested"));
            }
        }
        return null;
    }

    /**
     * Returns the view itself when it is already a NestedScrollView; otherwise it tries one level
     * below it.
     */
    public final NestedScrollView resolveNestedScrollView(View parent) {
        if (parent instanceof NestedScrollView) {
            return (NestedScrollView) parent;
        }
        return findNestedScrollViewInChildren(parent);
    }

    /**
     * Static entry point used by the UI block in onLayoutUpdate; it only forwards to the node's
     * instance method.
     */
    public static NestedScrollView findNestedScrollViewOf(MPScrollShadowNode node, View parent) {
        return node.resolveNestedScrollView(parent);
    }

    @ReactProp(name = "associativeContainer")
    public void setAssociativeContainer(Dynamic associativeContainer) {
        // Any non-string value, including an explicit null, clears the field to null.
        this.associativeContainer = associativeContainer.getType() == ReadableType.String
                ? associativeContainer.asString() : null;
    }

    @ReactProp(name = "type")
    public void setType(Dynamic type) {
        this.scrollType = type.getType() == ReadableType.String ? type.asString() : null;
    }

}
