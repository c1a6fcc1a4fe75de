/*
 * Holds the start and end angles of a rotation as public floats, read back unchanged through the
 * two getters; both stay 0 until a caller assigns them.
 */
package com.sankuai.meituan.mapsdk.maps.model.animation;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.android.paladin.PaladinFacade;

public class RotateAnimation extends Animation2 {

    public static ChangeQuickRedirect changeQuickRedirect;

    public float startAngle;
    public float endAngle;

    static {
        PaladinFacade.recordId(633703014390768612L);
    }

    public float getStartAngle() {
        return startAngle;
    }

    public float getEndAngle() {
        return endAngle;
    }
}
