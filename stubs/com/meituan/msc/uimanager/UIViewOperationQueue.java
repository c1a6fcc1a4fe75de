// Stand-in for the mini-program container's native renderer (a fork of React Native's UI manager; not available here).
package com.meituan.msc.uimanager;

import java.util.ArrayList;
import java.util.List;

/** View operations collected from a layout pass, run on the native views by {@link #dispatchViewUpdates()}. */
public class UIViewOperationQueue {
    private final NativeViewHierarchyManager nativeViewHierarchyManager;
    private final List<UIBlock> operations = new ArrayList<>();

    public UIViewOperationQueue(NativeViewHierarchyManager nativeViewHierarchyManager) {
        this.nativeViewHierarchyManager = nativeViewHierarchyManager;
    }

    public NativeViewHierarchyManager getNativeViewHierarchyManager() {
        return nativeViewHierarchyManager;
    }

    public synchronized void enqueueUpdateLayout(final int rootTag, final int parentTag, final int reactTag, final int x,
                                                 final int y, final int width, final int height, final String viewClassName) {
        operations.add(new UIBlock() {
            @Override
            public void execute(NativeViewHierarchyManager manager) {
                manager.updateLayout(parentTag, reactTag, x, y, width, height);
            }
        });
    }

    /** Hands a shadow node's extra data (e.g. its built text) to the view manager of its view. */
    public synchronized void enqueueUpdateExtraData(final int reactTag, final Object extraData) {
        operations.add(new UIBlock() {
            @Override
            public void execute(NativeViewHierarchyManager manager) {
                manager.resolveViewManager(reactTag).updateExtraData(manager.resolveView(reactTag), extraData);
            }
        });
    }

    public synchronized void enqueueUIBlock(UIBlock block) {
        operations.add(block);
    }

    /** Runs the collected operations in order; call on the UI thread. */
    public void dispatchViewUpdates() {
        List<UIBlock> batch;
        synchronized (this) {
            batch = new ArrayList<>(operations);
            operations.clear();
        }
        for (UIBlock block : batch) {
            block.execute(nativeViewHierarchyManager);
        }
    }
}
