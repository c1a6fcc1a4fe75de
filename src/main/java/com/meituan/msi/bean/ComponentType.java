/*
 * Two-valued tag choosing between native and web-view rendering of a component.
 */
package com.meituan.msi.bean;

/** How a component is rendered: as a native view or inside a web view (same-layer). */
public enum ComponentType {
    NATIVE,
    WEB_VIEW
}
