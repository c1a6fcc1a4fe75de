// Stand-in for the React Native renderer's ReactFindViewUtil.
package com.facebook.react.uimanager.util;

import android.view.View;
import android.view.ViewGroup;

/** Finds a view under a root by the nativeID JS gave it (kept as the view's tag). */
public class ReactFindViewUtil {
    public static View findView(View root, String nativeId) {
        if (root == null || nativeId == null) {
            return null;
        }
        // Compares the plain view tag; React Native reads the nativeID from its keyed view tag.
        if (nativeId.equals(root.getTag())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findView(group.getChildAt(i), nativeId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
