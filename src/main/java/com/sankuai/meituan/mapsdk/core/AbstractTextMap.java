/*
 * Adds a text overlay to the map, returning null when the map reports itself unavailable or when
 * the config flag asks for null on null options; otherwise the overlay manager builds the element
 * and it is wrapped in a Text.
 */
package com.sankuai.meituan.mapsdk.core;

import com.sankuai.meituan.mapsdk.core.interfaces.TextMapApi;
import com.sankuai.meituan.mapsdk.mapcore.config.MapConfig;
import com.sankuai.meituan.mapsdk.maps.AbsMTMap;
import com.sankuai.meituan.mapsdk.maps.interfaces.IText;
import com.sankuai.meituan.mapsdk.maps.model.Text;
import com.sankuai.meituan.mapsdk.maps.model.TextOptions;

/**
 * 文字标注
 */
public abstract class AbstractTextMap extends AbsMTMap implements TextMapApi {
    @Override
    public Text addText(TextOptions options) {
        if (isUnavailable("addText")) {
            return null;
        }
        // With the flag off, null options still go on to the overlay manager, so its handling of
        // null decides the result.
        if (MapConfig.shouldReturnNullForNullOptions() && options == null) {
            return null;
        }

        IText iText = getOverlayManager().addText(options);
        return new Text(iText);
    }
}
