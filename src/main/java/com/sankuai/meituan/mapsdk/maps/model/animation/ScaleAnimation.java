/*
 * Holds one uniform scale factor for the start and one for the end of a scale animation; the
 * getters return the public fields as set, 0 by default.
 */
package com.sankuai.meituan.mapsdk.maps.model.animation;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.android.paladin.PaladinFacade;

public class ScaleAnimation extends Animation2 {

    public static ChangeQuickRedirect changeQuickRedirect;

    public float startScale;
    public float endScale;

    static {
        PaladinFacade.recordId(306193288940025747L);
    }

    public float getStartScale() {
        return startScale;
    }

    public float getEndScale() {
        return endScale;
    }
}
