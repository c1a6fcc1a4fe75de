/*
 * Wraps another interpolator so the animation goes out and back: the first half of the input is
 * scaled up and the second half is mirrored downward. Without a wrapped interpolator, the output
 * stays at 1.
 */
package com.sankuai.waimai.machpro.animator;

import android.animation.TimeInterpolator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PingPongInterpolator implements TimeInterpolator {
    public static ChangeQuickRedirect changeQuickRedirect;
    public TimeInterpolator interpolator;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(782265850082047039L);
    }

    public PingPongInterpolator(TimeInterpolator i) {
        if (PatchProxy.isSupport(new Object[]{i}, this, changeQuickRedirect, 828978)) {
            PatchProxy.accessDispatch(new Object[]{i}, this, changeQuickRedirect, 828978);
            return;
        }
        this.interpolator = i;
    }

    @Override
    public float getInterpolation(float input) {
        if (PatchProxy.isSupport(new Object[]{new Float(input)}, this, changeQuickRedirect, 6162120)) {
            return (float) PatchProxy.accessDispatch(new Object[]{new Float(input)}, this, changeQuickRedirect, 6162120);
        }
        // With a linear interpolator, 0.25 gives 0.5, 0.5 gives 1.0 and 0.75 gives 2 - 1.5 = 0.5,
        // reaching 0 at input 1; the wrapped interpolator sees the raw input, not a folded one.
        float result = 1.0f;
        if (this.interpolator != null) {
            if (input < 0.5f) {
                result = 2.0f * this.interpolator.getInterpolation(input);
            } else {
                result = 2.0f - (2.0f * this.interpolator.getInterpolation(input));
            }
            return result;
        }
        return result;
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
    }
}
