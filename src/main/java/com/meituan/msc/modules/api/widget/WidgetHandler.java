package com.meituan.msc.modules.api.widget;

/** Receives what a widget (a page embedded in another view) reports. */
public interface WidgetHandler {
}
