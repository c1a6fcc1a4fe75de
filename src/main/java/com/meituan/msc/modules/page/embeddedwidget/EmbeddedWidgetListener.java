/*
 * Single callback receiving an EmbeddedWidgetEvent.
 */
package com.meituan.msc.modules.page.embeddedwidget;

public interface EmbeddedWidgetListener {
    void onWidgetEvent(EmbeddedWidgetEvent widgetEvent);
}
