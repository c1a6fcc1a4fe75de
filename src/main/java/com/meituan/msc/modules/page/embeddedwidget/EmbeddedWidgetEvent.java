package com.meituan.msc.modules.page.embeddedwidget;

/** An event of an embedded (same-layer) widget, as given to its listener. */
public class EmbeddedWidgetEvent {
}
