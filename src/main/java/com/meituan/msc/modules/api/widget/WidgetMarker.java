package com.meituan.msc.modules.api.widget;

/**
 * marker interface
 */
public interface WidgetMarker {
}
