// Stand-in for the React Native renderer's RootViewUtil (finds the React root above a view).
package com.facebook.react.uimanager;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewParent;

/** Walks up the view tree to the React root. */
public class RootViewUtil {

    /** The nearest RootView at or above the view, or null when the view is not inside one. */
    @Nullable
    public static RootView getRootView(View reactView) {
        View current = reactView;
        while (current != null) {
            if (current instanceof RootView) {
                return (RootView) current;
            }
            ViewParent next = current.getParent();
            // A parent that is not a View gives null here; React Native fails an assertion
            // instead.
            if (!(next instanceof View)) {
                return null;
            }
            current = (View) next;
        }
        return null;
    }
}
