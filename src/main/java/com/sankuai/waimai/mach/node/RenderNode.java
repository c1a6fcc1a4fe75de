/*
 * Mutable holder linking a bound virtual node to its container and its Android view.
 */
package com.sankuai.waimai.mach.node;

import android.view.View;

/**
 * A virtual node laid out for display, with the view made for it.
 */
public class RenderNode {
    public VirtualNode virtualNode;
    public MachNodeContainer container;
    public View view;
}
