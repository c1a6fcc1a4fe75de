/*
 * Adds a mutable view id to the call context. The id stays -1 until a subclass constructor or
 * setViewId fills it.
 */
package com.meituan.msi.lib.map.api;

/** The context of a map view: made from the call that created the view, it carries the view id. */
public class MsiMapContext extends MsiContext {
    /**
     * -1 means that no view id has been set yet.
     */
    public int viewId = -1;

    public MsiMapContext(com.meituan.msi.bean.MsiContext context) {
        super(context);
    }

    public void setViewId(int viewId) {
        this.viewId = viewId;
    }

    public int getViewId() {
        return viewId;
    }
}
