/*
 * bind stores the Mach instance and template node, then calls the onBind hook. unbind calls
 * onUnbind before dropping both, so subclasses can act on them at either end of the component's
 * life.
 */
package com.sankuai.waimai.mach.component.base;

import com.sankuai.waimai.mach.Mach;
import com.sankuai.waimai.mach.TemplateNode;

/**
 * A native widget made by an ITagProcessor for one template node; bind ties it to its Mach instance and node.
 *
 * @param <T> the view type of the widget
 */
public class BaseComponent<T> {
    private Mach mach;
    private TemplateNode templateNode;

    public final void bind(Mach mach, TemplateNode templateNode) {
        this.mach = mach;
        this.templateNode = templateNode;
        onBind();
    }

    /** Called once the component knows its Mach instance and node. */
    public void onBind() {
    }

    /** Runs onUnbind while the Mach instance is still reachable, then drops it. */
    public final void unbind() {
        // onUnbind runs first because the fields are cleared right after it. For example,
        // MachComponent needs getMach there to unregister itself.
        onUnbind();
        mach = null;
        templateNode = null;
    }

    public void onUnbind() {
    }

    public Mach getMach() {
        return mach;
    }

    public TemplateNode getTemplateNode() {
        return templateNode;
    }
}
