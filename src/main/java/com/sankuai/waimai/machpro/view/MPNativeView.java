/*
 * The default refresh requests a new Android layout only when the implementer is a View; any other
 * implementer does nothing.
 */
package com.sankuai.waimai.machpro.view;

import android.view.View;

/**
 * A view that lays itself out natively (not measured by the MachPro layout engine).
 */
public interface MPNativeView {
    /** Lays the view out again after the page's layout changed. */
    default void refreshLayout() {
        if (this instanceof View) {
            ((View) this).requestLayout();
        }
    }
}
