package com.meituan.msc.modules.page.embeddedwidget;

/** What an embedded (same-layer) widget's layer calls back into. */
public interface EmbeddedLayerCallback {
}
