/*
 * Single-method interface a view manager may implement besides its base type.
 */
package com.meituan.android.recce.views.base.rn.uimanager;

/**
 * A view manager whose views have children; it says whether it lays those children out itself.
 */
public interface IViewManagerWithChildren {
    boolean needsCustomLayoutForChildren();
}
