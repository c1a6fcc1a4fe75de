/*
 * Adds nothing to FrameLayout, so children are stacked exactly as FrameLayout stacks them.
 */
package com.sankuai.waimai.mach.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Plain frame that wraps a Mach view (or a native widget) inside the rendered tree.
 */
public class MachWrapperLayout extends FrameLayout {
    public MachWrapperLayout(Context context) {
        super(context);
    }
}
