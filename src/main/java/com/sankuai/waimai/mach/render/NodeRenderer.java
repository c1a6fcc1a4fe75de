/*
 * Contract for turning a VirtualNode into a RenderNode and then an Android View, swapping render
 * nodes, and measuring a MachModel against Android measure specs.
 */
package com.sankuai.waimai.mach.render;

import android.support.annotation.NonNull;
import android.view.View;

import com.sankuai.waimai.mach.model.MachModel;
import com.sankuai.waimai.mach.node.RenderNode;
import com.sankuai.waimai.mach.node.VirtualNode;

public interface NodeRenderer {
    void replaceNode(final RenderNode oldNode, final RenderNode newNode);
    RenderNode createNode(VirtualNode virtualNode);
    View createView(@NonNull RenderNode node);

    void measure(MachModel machModel, int widthMeasureSpec, int heightMeasureSpec);
}
