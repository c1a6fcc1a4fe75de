// Stand-in for the mini-program container's native renderer (a fork of React Native's UI manager; not available here).
package com.meituan.msc.uimanager;

import android.util.SparseArray;

/** The shadow nodes of a renderer by tag, and which tags are roots. */
public class ShadowNodeRegistry {
    private final SparseArray<ReactShadowNode> tagsToCSSNodes = new SparseArray<>();
    private final SparseArray<Boolean> rootTags = new SparseArray<>();

    public void addRootNode(ReactShadowNode node) {
        int tag = node.getReactTag();
        tagsToCSSNodes.put(tag, node);
        rootTags.put(tag, true);
    }

    public void addNode(ReactShadowNode node) {
        tagsToCSSNodes.put(node.getReactTag(), node);
    }

    public void removeNode(int tag) {
        // A root tag is removed here like any other; React Native's removeNode throws for a root,
        // which needs removeRootNode.
        tagsToCSSNodes.remove(tag);
        rootTags.remove(tag);
    }

    public ReactShadowNode getNode(int tag) {
        return tagsToCSSNodes.get(tag);
    }

    public int getRootNodeCount() {
        return rootTags.size();
    }

    public int getRootTag(int index) {
        return rootTags.keyAt(index);
    }

    public boolean isRootNode(int tag) {
        return rootTags.get(tag) != null;
    }
}
