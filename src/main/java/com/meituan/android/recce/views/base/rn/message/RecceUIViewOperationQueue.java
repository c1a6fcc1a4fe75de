/*
 * Each enqueue method appends a Runnable calling the hierarchy manager, under the object's lock;
 * dispatchViewUpdates swaps the list out and posts it as one task, so operations run in enqueue
 * order.
 */
package com.meituan.android.recce.views.base.rn.message;

import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.views.base.rn.RecceNativeViewHierarchyManager;
import com.meituan.android.recce.views.base.rn.uimanager.ViewAtIndex;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects native view operations on the layout thread and applies them, as one batch and in
 * order, to the view hierarchy on the UI queue.
 */
public class RecceUIViewOperationQueue {
    private final RecceContext context;
    private final RecceNativeViewHierarchyManager hierarchyManager;
    /**
     * Not final, because dispatchViewUpdates swaps it; every read and write happens under the
     * lock.
     */
    private List<Runnable> operations = new ArrayList<>();

    public RecceUIViewOperationQueue(RecceContext context, RecceNativeViewHierarchyManager hierarchyManager) {
        this.context = context;
        this.hierarchyManager = hierarchyManager;
    }

    public RecceNativeViewHierarchyManager getNativeViewHierarchyManager() {
        return hierarchyManager;
    }

    public synchronized void enqueueCreateView(final int tag, final int managerIdx) {
        operations.add(() -> hierarchyManager.createView(context, tag, managerIdx));
    }

    public synchronized void enqueueManageChildren(final int tag, final int[] indicesToRemove,
            final ViewAtIndex[] viewsToAdd, final int[] tagsToDelete) {
        // The lambda holds the array references, not copies, so the arrays must stay unchanged
        // after enqueueing.
        operations.add(() -> hierarchyManager.manageChildren(tag, indicesToRemove, viewsToAdd, tagsToDelete));
    }

    public synchronized void enqueueUpdateLayout(int rootTag, final int parentTag, final int tag,
            final int x, final int y, final int width, final int height) {
        operations.add(() -> hierarchyManager.updateLayout(parentTag, tag, x, y, width, height));
    }

    public synchronized void enqueueRemoveRootView(final int rootTag) {
        operations.add(() -> hierarchyManager.removeRootView(rootTag));
    }

    /** Hands the collected operations to the UI queue; the next batch starts empty. */
    public void dispatchViewUpdates() {
        final List<Runnable> batch;
        synchronized (this) {
            // With nothing pending, no UI task is posted.
            if (operations.isEmpty()) {
                return;
            }
            batch = operations;
            operations = new ArrayList<>();
        }
        // Runs outside the lock, so operations enqueued meanwhile join the next batch; e.g. a
        // create, a manage and an update enqueued before one dispatch run in one task in that
        // order.
        context.runOnUIQueue(() -> {
            for (Runnable operation : batch) {
                operation.run();
            }
        });
    }
}
