/*
 * Holds serializable view-transform defaults for a swiper: an enabled flag plus rotation, scale,
 * translation and pivot values. The constructor sets them unless a PatchProxy patch takes over,
 * which leaves the Java defaults of false and 0.
 */
package com.sankuai.waimai.mach.component.swiper;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class SwiperConfig implements Serializable {
    /**
     * Static fields are not part of Java serialization, so only the eight instance fields below
     * are written.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-1345640400647744447L);
    }

    public boolean enabled;
    public float rotation;
    public float scaleX;
    public float scaleY;
    public float translationX;
    public float translationY;
    public float pivotX;
    public float pivotY;

    public SwiperConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12238035)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12238035);
            return;
        }
        enabled = true;
        rotation = -1.0f;
        scaleX = 1.0f;
        scaleY = 1.0f;
        translationX = 0.0f;
        translationY = 0.0f;
        pivotX = 0.5f;
        pivotY = 0.5f;
    }
}
