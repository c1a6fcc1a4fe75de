/*
 * Walks from a view up through its parents to the nearest enclosing container that has a
 * navigator.
 */
package com.sankuai.meituan.navigation;

import android.view.View;
import android.view.ViewParent;

/** Finds the navigator of a navigation container from any view inside it. */
public final class Navigation {
    private Navigation() {
    }

    /** Throws IllegalStateException when the view is in no NavViewGroup. */
    public static Navigator findNavigator(View view) {
        View v = view;
        while (v != null) {
            if (v instanceof NavViewGroup) {
                Navigator navigator = ((NavViewGroup) v).getNavigator();
                // A container with no navigator yet is passed over, and the search goes on to the
                // outer containers.
                if (navigator != null) {
                    return navigator;
                }
            }
            ViewParent parent = v.getParent();
            // The walk ends at the first parent that is not a View, such as the window root, and a
            // null view skips the loop and throws.
            v = parent instanceof View ? (View) parent : null;
        }
        throw new IllegalStateException("View " + view + " is not inside a navigation container");
    }
}
