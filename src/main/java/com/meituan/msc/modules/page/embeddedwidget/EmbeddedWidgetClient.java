/*
 * Client half of the widget pairing; it is itself a SameLayerClient, EmbeddedLayerCallback and
 * SameLayerWidget, binds an EmbeddedWidget and reports whether it is bound.
 */
package com.meituan.msc.modules.page.embeddedwidget;

import com.meituan.mtwebkit.internal.hyper.SameLayerClient;
import com.meituan.mtwebkit.internal.hyper.SameLayerWidget;

public interface EmbeddedWidgetClient extends SameLayerClient, EmbeddedLayerCallback, SameLayerWidget {
    boolean isBound();

    void bindWidget(EmbeddedWidget widget);
}
