/*
 * Host side of surface widgets: it checks a page's permission and tells whether a widget is ready.
 * It attaches a widget with a layout or detaches it, and reports each outcome through a
 * WidgetCallback.
 */
package com.meituan.msi.view;

/**
 * 提供surface的宿主
 */
public interface WidgetHost {

    /**
     * 检查页面是否有权限
     */
    boolean checkPermission(String permission, int pageId);

    boolean isReady(SurfaceWidget surfaceWidget);

    void attach(SurfaceWidget surfaceWidget, WidgetLayout layout, WidgetCallback callback);

    void detach(SurfaceWidget surfaceWidget, WidgetCallback callback);
}
