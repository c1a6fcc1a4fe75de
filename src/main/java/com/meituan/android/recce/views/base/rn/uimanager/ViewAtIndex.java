/*
 * Holds an immutable tag-and-index pair, printed as [tag, index]; for example, [12, 0] is view 12
 * at its parent's first slot.
 */
package com.meituan.android.recce.views.base.rn.uimanager;

/**
 * A view (by tag) to be put at an index of its parent.
 */
public final class ViewAtIndex {
    public final int mTag;
    public final int mIndex;

    public ViewAtIndex(int tag, int index) {
        mTag = tag;
        mIndex = index;
    }

    @Override
    public String toString() {
        return "[" + mTag + ", " + mIndex + "]";
    }
}
