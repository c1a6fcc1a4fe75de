/*
 * Adds text overlays to the map through a native engine that each subclass supplies via
 * getNativeEngine.
 */
package com.sankuai.meituan.mapsdk.mt;

import com.sankuai.meituan.mapsdk.maps.AbsMTMap;
import com.sankuai.meituan.mapsdk.maps.interfaces.IText;
import com.sankuai.meituan.mapsdk.maps.model.Text;
import com.sankuai.meituan.mapsdk.maps.model.TextOptions;
import com.sankuai.meituan.mapsdk.mt.engine.INativeEngine;
import com.sankuai.meituan.mapsdk.mt.overlay.MTText;

public abstract class MTMapTextSupport extends AbsMTMap {
    @Override
    public Text addText(TextOptions options) {
        // Null options or a null result from the engine both yield null; otherwise the MTText is
        // wrapped by UiThreadInsurer.wrapSilently against IText and handed to the public Text
        // model.
        if (options == null) {
            return null;
        }
        MTText mtText = getNativeEngine().addText(options, mOverlayKeeper);
        if (mtText == null) {
            return null;
        }
        IText text = UiThreadInsurer.wrapSilently(mtText, IText.class);
        return new Text(text);
    }

    public abstract INativeEngine getNativeEngine();
}
