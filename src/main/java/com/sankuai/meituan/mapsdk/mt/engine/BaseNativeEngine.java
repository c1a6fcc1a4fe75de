/*
 * Creates text overlays for native map engines, returning null once the subclass reports the
 * engine destroyed and otherwise binding the text to the engine's native pointer.
 */
package com.sankuai.meituan.mapsdk.mt.engine;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.business.BusinessOverlayKeeper;
import com.sankuai.meituan.mapsdk.maps.model.TextOptions;
import com.sankuai.meituan.mapsdk.mt.overlay.MTText;

public abstract class BaseNativeEngine implements INativeEngine {
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract boolean isDestroyed(String methodName);

    @Override // com.sankuai.meituan.mapsdk.mt.engine.INativeEngine
    public MTText addText(TextOptions textOption, BusinessOverlayKeeper keeper) {
        Object[] objArr = {textOption, keeper};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A patch registered for this method replaces the default body entirely.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8943447)) {
            return (MTText) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8943447);
        } else if (isDestroyed("addText")) {
            return null;
        } else {
            return new MTText(getNativePtr(), textOption, keeper);
        }
    }
}
