/*
 * Host hook for click and long-click URLs; each method receives the URL, the touched View and its
 * MachNodeContainer.
 */
package com.sankuai.waimai.mach;

import android.view.View;

import com.sankuai.waimai.mach.node.MachNodeContainer;

/**
 * Lets the host handle a node's click or long-click URL; returning true stops the default URL opening.
 */
public interface EventInterceptor {
    boolean interceptClick(String url, View view, MachNodeContainer container);

    boolean interceptLongClick(String url, View view, MachNodeContainer container);
}
