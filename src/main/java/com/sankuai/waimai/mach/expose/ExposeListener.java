/*
 * Exposure callbacks for node containers: shown, hidden, shown together with an event listener,
 * and a query for which child containers count as exposed.
 */
package com.sankuai.waimai.mach.expose;

import android.support.annotation.NonNull;

import com.sankuai.waimai.mach.MachEventListener;
import com.sankuai.waimai.mach.node.MachNodeContainer;

import java.util.List;

public interface ExposeListener {

    void onExpose(@NonNull MachNodeContainer container);

    void onUnexpose(MachNodeContainer container);

    void onExposeWithData(@NonNull MachNodeContainer machNode, MachEventListener listener);

    List<MachNodeContainer> getExposedChildren(MachNodeContainer machNode);
}
