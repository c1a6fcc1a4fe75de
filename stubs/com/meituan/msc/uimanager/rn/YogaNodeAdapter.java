// Stand-in for the mini-program container's native renderer (a fork of React Native's UI manager; not available here).
package com.meituan.msc.uimanager.rn;

import com.meituan.android.msc.yoga.YogaNodeImpl;

/** A node of the container's layout fork over a node of the React Native layout engine. */
public class YogaNodeAdapter extends YogaNodeImpl {
    public YogaNodeAdapter(com.facebook.yoga.YogaNode node) {
        super(node);
    }
}
