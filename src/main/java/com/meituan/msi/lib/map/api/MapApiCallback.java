/*
 * Creates the call context for an operation on an existing view and copies the bridge context's
 * view id into it; with a null context the id stays -1.
 */
package com.meituan.msi.lib.map.api;

/** The context of one map operation called on a view: answers that call. */
public class MapApiCallback extends MsiMapContext {

    public MapApiCallback(com.meituan.msi.bean.MsiContext context) {
        super(context);
        if (context != null) {
            viewId = context.getViewId();
        }
    }
}
