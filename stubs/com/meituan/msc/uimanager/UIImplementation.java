// Stand-in for the mini-program container's native renderer (a fork of React Native's UI manager; not available here).
package com.meituan.msc.uimanager;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/** A page's renderer: its shadow tree (by tag) and the native views made for it. */
public class UIImplementation {
    private final ShadowNodeRegistry shadowNodeRegistry = new ShadowNodeRegistry();
    private final NativeViewHierarchyManager nativeViewHierarchyManager;

    public UIImplementation(NativeViewHierarchyManager nativeViewHierarchyManager) {
        this.nativeViewHierarchyManager = nativeViewHierarchyManager;
    }

    public ShadowNodeRegistry getShadowNodeRegistry() {
        return shadowNodeRegistry;
    }

    public NativeViewHierarchyManager getNativeViewHierarchyManager() {
        return nativeViewHierarchyManager;
    }

    public ReactShadowNode resolveShadowNode(int tag) {
        return shadowNodeRegistry.getNode(tag);
    }

    public View resolveView(int tag) {
        return nativeViewHierarchyManager.resolveView(tag);
    }

    /** Runs the block with the views' manager on the main thread: now if already there, else posted. */
    public void addUIBlock(final UIBlock block) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block.execute(nativeViewHierarchyManager);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    block.execute(nativeViewHierarchyManager);
                }
            });
        }
    }
}
