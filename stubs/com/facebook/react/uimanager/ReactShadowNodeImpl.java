// Stand-in for the React Native renderer's ReactShadowNodeImpl (layout happens in the Yoga stand-in).
package com.facebook.react.uimanager;

import com.facebook.yoga.YogaNode;

/** The layout node of one JS view, backed by a Yoga node. */
public class ReactShadowNodeImpl {
    private final YogaNode mYogaNode = YogaNode.create();
    private boolean mNodeUpdated = true;

    public ReactShadowNodeImpl() {
        mYogaNode.setData(this);
    }

    public YogaNode getYogaNode() {
        return mYogaNode;
    }

    public final float getLayoutWidth() {
        return mYogaNode.getLayoutWidth();
    }

    public final float getLayoutHeight() {
        return mYogaNode.getLayoutHeight();
    }

    /** A prop changed: the node is sent to the UI again, and a measured node is laid out again. */
    public void markUpdated() {
        mNodeUpdated = true;
        if (mYogaNode.isMeasureDefined()) {
            mYogaNode.dirty();
        }
    }

    public final boolean hasUpdates() {
        return mNodeUpdated || mYogaNode.hasNewLayout() || mYogaNode.isDirty();
    }

    public final void markUpdateSeen() {
        mNodeUpdated = false;
        if (mYogaNode.hasNewLayout()) {
            mYogaNode.markLayoutSeen();
        }
    }
}
