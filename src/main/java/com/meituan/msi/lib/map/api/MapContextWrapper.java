/*
 * Adds nothing to MsiContext except its own type; every answer and event goes through the wrapped
 * bridge context.
 */
package com.meituan.msi.lib.map.api;

/** Wraps the context of a property update of a map view. */
public class MapContextWrapper extends MsiContext {

    public MapContextWrapper(com.meituan.msi.bean.MsiContext context) {
        super(context);
    }
}
