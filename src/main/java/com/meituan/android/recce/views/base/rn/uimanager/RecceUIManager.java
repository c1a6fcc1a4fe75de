/*
 * Keeps a page's shadow nodes in a tag-keyed SparseArray and its root tags in a list, all under
 * the object's lock. Host calls create, link and remove nodes and queue the matching native
 * operations; dispatchViewUpdates lays out each root with Yoga, emits frames of changed nodes
 * only, and flushes the queue as one UI batch.
 */
package com.meituan.android.recce.views.base.rn.uimanager;

import android.util.SparseArray;
import android.view.View;

import com.facebook.yoga.YogaDirection;
import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.context.RecceContext2;
import com.meituan.android.recce.views.base.rn.message.RecceUIViewOperationQueue;
import com.meituan.android.recce.views.base.rn.registry.RecceViewManagerRegistry;
import com.meituan.android.recce.views.base.rn.shadow.RecceShadowNodeImpl;
import com.meituan.android.recce.views.base.rn.viewmanager.AbstractRecceBaseViewManager;
import com.meituan.android.recce.views.base.rn.viewmanager.RecceViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The shadow tree of one Recce page: creates and links shadow nodes as the host asks, lays them
 * out with Yoga against the root's measure specs and sends the resulting view operations to the
 * UI queue.
 */
public class RecceUIManager {
    private final RecceContext context;
    private final RecceViewManagerRegistry registry;
    private final RecceUIViewOperationQueue operationQueue;
    private final int config;
    private final SparseArray<RecceShadowNodeImpl> nodes = new SparseArray<>();
    private final List<Integer> rootTags = new ArrayList<>();

    public RecceUIManager(RecceContext context, RecceViewManagerRegistry registry,
            RecceUIViewOperationQueue operationQueue, int config) {
        this.context = context;
        this.registry = registry;
        this.operationQueue = operationQueue;
        this.config = config;
    }

    public synchronized void registerRootView(int rootTag, View rootView) {
        RecceShadowNodeImpl root = new RecceShadowNodeImpl();
        root.setReactTag(rootTag);
        root.setRootTag(rootTag);
        root.setThemedContext(context);
        root.setViewClassName("Root");
        // With FLAG_RTL the root's layout direction is RTL, which Yoga passes down to descendants
        // that inherit their direction.
        if ((config & RecceContext2.FLAG_RTL) != 0) {
            root.setLayoutDirection(YogaDirection.RTL);
        }
        nodes.put(rootTag, root);
        rootTags.add(rootTag);
        // Handed to the hierarchy manager at once, not queued, so the root view is known before
        // any queued operation for it runs.
        operationQueue.getNativeViewHierarchyManager().addRootView(rootTag, rootView);
    }

    public synchronized void createView(int tag, int rootTag, int managerIdx) {
        RecceViewManager manager = registry.getByIdx(managerIdx);
        // Managers built on AbstractRecceBaseViewManager supply their own shadow node type; others
        // get a plain RecceShadowNodeImpl.
        RecceShadowNodeImpl node = manager instanceof AbstractRecceBaseViewManager
                ? ((AbstractRecceBaseViewManager) manager).createShadowNodeInstance()
                : new RecceShadowNodeImpl();
        node.setReactTag(tag);
        node.setRootTag(rootTag);
        node.setThemedContext(context);
        node.setViewClassName(manager.getName());
        // Not yet linked to a parent; put replaces any node already under the tag.
        nodes.put(tag, node);
        operationQueue.enqueueCreateView(tag, managerIdx);
    }

    /** Adds the child at index under the parent, in the shadow tree and in the views. */
    public synchronized void addChild(int parentTag, int childTag, int index) {
        RecceShadowNodeImpl parent = nodes.get(parentTag);
        RecceShadowNodeImpl child = nodes.get(childTag);
        if (parent == null || child == null) {
            // Fails before any change, naming the parent tag if both are missing.
            throw new IllegalArgumentException("no shadow node for " + (parent == null ? parentTag : childTag));
        }
        parent.addChildAt(child, index);
        operationQueue.enqueueManageChildren(parentTag, null, new ViewAtIndex[]{new ViewAtIndex(childTag, index)}, null);
    }

    /** Removes the view and its subtree for good. */
    public synchronized void removeView(int tag) {
        RecceShadowNodeImpl node = nodes.get(tag);
        if (node == null) {
            return;
        }
        RecceShadowNodeImpl parent = node.getParent();
        if (parent != null) {
            // Taken before removal, so the native side removes the view from the position it had.
            int index = parent.indexOf(node);
            parent.removeChildAt(index);
            operationQueue.enqueueManageChildren(parent.getReactTag(), new int[]{index}, null, new int[]{tag});
        }
        // A parentless node, such as a root, is dropped with no queued view operation and stays in
        // rootTags, where dispatchViewUpdates skips it.
        dropNode(node);
    }

    private void dropNode(RecceShadowNodeImpl node) {
        for (int i = node.getChildCount() - 1; i >= 0; i--) {
            dropNode(node.getChildAt(i));
        }
        nodes.remove(node.getReactTag());
        node.dispose();
    }

    public synchronized RecceShadowNodeImpl resolveShadowNode(int tag) {
        return nodes.get(tag);
    }

    public synchronized void updateRootLayoutSpecs(int rootTag, int widthMeasureSpec, int heightMeasureSpec) {
        RecceShadowNodeImpl root = nodes.get(rootTag);
        if (root == null) {
            return;
        }
        root.setMeasureSpecs(widthMeasureSpec, heightMeasureSpec);
        // E.g. an EXACTLY or AT_MOST spec of 1080 gives 1080; an UNSPECIFIED one gives NaN, which
        // Yoga reads as undefined.
        root.setStyleWidth(specSize(widthMeasureSpec));
        root.setStyleHeight(specSize(heightMeasureSpec));
        dispatchViewUpdates();
    }

    /** A bounded spec gives the root that size; an unspecified one leaves it to the content. */
    private static float specSize(int measureSpec) {
        return View.MeasureSpec.getMode(measureSpec) == View.MeasureSpec.UNSPECIFIED
                ? Float.NaN : View.MeasureSpec.getSize(measureSpec);
    }

    public synchronized void updateNodeSize(int tag, int width, int height) {
        RecceShadowNodeImpl node = nodes.get(tag);
        if (node == null) {
            return;
        }
        // Both become fixed style sizes, followed by a full layout and flush as for root specs.
        node.setStyleWidth(width);
        node.setStyleHeight(height);
        dispatchViewUpdates();
    }

    /** Lays out every root and sends the changed frames, with the queued operations, to the views. */
    public synchronized void dispatchViewUpdates() {
        for (Integer rootTag : rootTags) {
            RecceShadowNodeImpl root = nodes.get(rootTag);
            if (root == null) {
                continue;
            }
            root.calculateLayout();
            for (int i = 0; i < root.getChildCount(); i++) {
                // Root children start at offset 0, 0, so the root's own position is never added.
                applyLayout(root.getChildAt(i), 0, 0);
            }
            root.markUpdateSeen();
        }
        operationQueue.dispatchViewUpdates();
    }

    private void applyLayout(RecceShadowNodeImpl node, float absoluteX, float absoluteY) {
        // A node without updates is skipped together with its subtree.
        if (node.hasUpdates()) {
            for (int i = 0; i < node.getChildCount(); i++) {
                // Each child gets the parent's offset plus the parent's layout position: a root
                // child at 5, 5 hands 5, 5 down, and a child of it at 10, 20 hands 15, 25 to its
                // own children.
                applyLayout(node.getChildAt(i), absoluteX + node.getLayoutX(), absoluteY + node.getLayoutY());
            }
            node.dispatchUpdates(absoluteX, absoluteY, operationQueue, null);
            node.markUpdateSeen();
        }
    }

    public synchronized void removeRootView(int rootTag) {
        RecceShadowNodeImpl root = nodes.get(rootTag);
        // Boxed so List.remove(Object) removes the tag value; remove(int) would treat it as a
        // position.
        rootTags.remove(Integer.valueOf(rootTag));
        if (root != null) {
            dropNode(root);
        }
        operationQueue.enqueueRemoveRootView(rootTag);
        // Flushed at once without layout, so the removal reaches the UI queue even if no later
        // update comes.
        operationQueue.dispatchViewUpdates();
    }

    public synchronized List<Integer> getRootTags() {
        return new ArrayList<>(rootTags);
    }
}
