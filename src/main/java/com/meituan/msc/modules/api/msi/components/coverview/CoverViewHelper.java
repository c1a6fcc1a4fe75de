/*
 * Static helper for cover views: refresh asks for a new layout pass and a redraw after params
 * change.
 */
package com.meituan.msc.modules.api.msi.components.coverview;

import android.view.View;

/** Shared steps of the cover views. */
public final class CoverViewHelper {
    /**
     * Private constructor: the class is used only through its static method.
     */
    private CoverViewHelper() {
    }

    /** Lays the cover view out again and redraws it, so newly applied params show. */
    public static void refresh(View coverView) {
        coverView.requestLayout();
        coverView.invalidate();
    }
}
