/*
 * Plain enum with no fields or methods.
 */
package com.meituan.android.recce.views.base.rn.uimanager;

/** How a shadow node maps to native views: a view with native children, a view that draws its children itself, or no view. */
public enum NativeKind {
    PARENT,
    LEAF,
    NONE
}
