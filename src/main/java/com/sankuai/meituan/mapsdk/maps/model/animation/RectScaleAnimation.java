/*
 * Holds separate horizontal and vertical scale factors for the start and end of a scale animation;
 * the four public floats are read back unchanged through getters and are 0 until assigned.
 */
package com.sankuai.meituan.mapsdk.maps.model.animation;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.android.paladin.PaladinFacade;

public class RectScaleAnimation extends Animation2 {

    public static ChangeQuickRedirect changeQuickRedirect;

    public float startScaleX;
    public float startScaleY;
    public float endScaleX;
    public float endScaleY;

    static {
        PaladinFacade.recordId(-873323876751474852L);
    }

    public float getStartScaleX() {
        return startScaleX;
    }

    public float getEndScaleX() {
        return endScaleX;
    }

    public float getEndScaleY() {
        return endScaleY;
    }
    public float getStartScaleY() {
        return startScaleY;
    }
}
