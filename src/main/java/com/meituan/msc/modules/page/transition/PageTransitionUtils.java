/*
 * Static helper that gives a content view the default add and remove animations.
 */
package com.meituan.msc.modules.page.transition;

import android.animation.LayoutTransition;
import android.view.ViewGroup;

/** Page enter/leave animation of a container's content view. */
public final class PageTransitionUtils {
    private PageTransitionUtils() {
    }

    public static void applyTransition(ViewGroup contentView) {
        if (contentView != null) {
            // Each call installs a new LayoutTransition that replaces any earlier one; a null view
            // is ignored.
            contentView.setLayoutTransition(new LayoutTransition());
        }
    }
}
