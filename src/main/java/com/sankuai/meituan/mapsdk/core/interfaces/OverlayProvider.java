/*
 * Declares a permission check per layer id and a getter for one overlay style.
 */
package com.sankuai.meituan.mapsdk.core.interfaces;

import com.sankuai.meituan.mapsdk.core.annotations.OverlayStyle;

public interface OverlayProvider {
    boolean isAllowed(String layerId);

    OverlayStyle getLayerStyle();
}
