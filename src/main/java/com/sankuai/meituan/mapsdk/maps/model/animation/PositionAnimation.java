/*
 * Carries the target LatLng of a position animation; this class never sets destination, so it
 * stays null until a caller assigns the public field.
 */
package com.sankuai.meituan.mapsdk.maps.model.animation;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.android.paladin.PaladinFacade;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

public class PositionAnimation extends Animation2 {

    public static ChangeQuickRedirect changeQuickRedirect;

    public LatLng destination;

    static {
        PaladinFacade.recordId(-5457045692613615566L);
    }

    public LatLng getDestination() {
        return destination;
    }
}
