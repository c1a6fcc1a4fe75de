/*
 * Base for grid and list nodes. When the runtime's custom list option is on, it keeps no children:
 * child tags and layout children come back as new empty lists, adds and range removals are
 * dropped, and removeChildAt returns null. When the option is off, every override defers to
 * MPLayoutShadowNode.
 */
package com.meituan.msc.mmpviews.scroll.custom;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.uimanager.ReactShadowNode;
import com.meituan.msc.uimanager.ReactShadowNodeImpl;
import com.meituan.msc.uimanager.ShadowNodeRegistry;

import java.util.ArrayList;
import java.util.List;

public class MSCVirtualShadowNode extends MPLayoutShadowNode {
    static {
        PaladinFacade.recordId(3701609093189450388L);
    }

    /**
     * Read once in the constructor and final, so the mode cannot change during the node's life.
     */
    public final boolean customListEnabled;

    public MSCVirtualShadowNode(final ReactContext reactContext) {
        customListEnabled = reactContext.getRuntimeDelegate().enableCustomList();
    }

    @Override
    public List<Integer> getChildTags() {
        if (!customListEnabled) {
            return super.getChildTags();
        }
        return new ArrayList<Integer>();
    }

    @Override
    public void addChildAt(ReactShadowNodeImpl child, int i) {
        if (!customListEnabled) {
            super.addChildAt(child, i);
        }
    }

    @Override
    public ReactShadowNodeImpl removeChildAt(int i) {
        // When the option is on, it returns null instead of a removed child, since nothing was
        // ever stored.
        if (!customListEnabled) {
            return super.removeChildAt(i);
        }
        return null;
    }

    @Override
    public void removeChildRange(int i) {
        if (!customListEnabled) {
            super.removeChildRange(i);
        }
    }

    @Override
    public List<ReactShadowNode> getLayoutChildren(ShadowNodeRegistry layoutContext) {
        if (!customListEnabled) {
            return super.getLayoutChildren(layoutContext);
        }
        return new ArrayList<ReactShadowNode>();
    }
}
