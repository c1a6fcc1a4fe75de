/*
 * Marker interface that declares no methods.
 */
package com.sankuai.waimai.mach.js;

public interface JsHandle {
}
