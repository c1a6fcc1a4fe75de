// Stand-in for the React Native renderer's NativeViewHierarchyManager.
package com.facebook.react.uimanager;

import android.util.SparseArray;
import android.view.View;

/** The native views the renderer made, by React tag. */
public class NativeViewHierarchyManager {
    /**
     * Nothing fills this map here, so resolveView always throws, unlike React Native.
     */
    private final SparseArray<View> tagsToViews = new SparseArray<>();

    public synchronized View resolveView(int tag) {
        View view = tagsToViews.get(tag);
        if (view == null) {
            throw new IllegalStateException("Trying to resolve view with tag " + tag + " which doesn't exist");
        }
        return view;
    }
}
