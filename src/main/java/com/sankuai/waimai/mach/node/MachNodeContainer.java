/*
 * Ties together, for one rendered node, the Mach instance it belongs to, the template node it came
 * from and the component built for it. All three are fixed at construction and never checked for
 * null.
 */
package com.sankuai.waimai.mach.node;

import com.sankuai.waimai.mach.Mach;
import com.sankuai.waimai.mach.TemplateNode;
import com.sankuai.waimai.mach.component.base.BaseComponent;

/**
 * A rendered template node: the Mach instance hosting it, its template node and the component made for it.
 */
public class MachNodeContainer {
    private final Mach host;
    private final TemplateNode templateNode;
    private final BaseComponent component;

    public MachNodeContainer(Mach host, TemplateNode templateNode, BaseComponent component) {
        this.host = host;
        this.templateNode = templateNode;
        this.component = component;
    }

    public Mach getHost() {
        return host;
    }

    public TemplateNode getTemplateNode() {
        return templateNode;
    }

    public BaseComponent getComponent() {
        return component;
    }
}
