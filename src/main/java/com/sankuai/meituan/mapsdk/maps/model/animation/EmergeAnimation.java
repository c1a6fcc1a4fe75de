/*
 * Describes an animation that makes something appear at a LatLng: the constructor tags the
 * instance as EMERGE and stores the location, which getLocation returns unchanged.
 */
package com.sankuai.meituan.mapsdk.maps.model.animation;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.android.paladin.PaladinFacade;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

public class EmergeAnimation extends Animation2 {

    public static ChangeQuickRedirect changeQuickRedirect;

    public LatLng location;

    static {
        PaladinFacade.recordId(8405679683104941809L);
    }

    public EmergeAnimation(LatLng location) {
        super();
        Object[] os = {location};
        ChangeQuickRedirect changeQuickRedirect = EmergeAnimation.changeQuickRedirect;
        // When PatchProxy reports a patch for this constructor, the patch runs instead and neither
        // type nor location is set here.
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 2368698)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 2368698);
            return;
        }
        this.type = AnimationType.EMERGE;
        this.location = location;
    }

    public LatLng getLocation() {
        return location;
    }
}
