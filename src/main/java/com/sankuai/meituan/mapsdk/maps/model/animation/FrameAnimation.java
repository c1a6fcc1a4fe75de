/*
 * Describes a frame-by-frame animation: the constructor marks the type as FRAME and keeps the
 * given BitmapDescriptor array, which getFrames hands back as that same array.
 */
package com.sankuai.meituan.mapsdk.maps.model.animation;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.android.paladin.PaladinFacade;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;

public class FrameAnimation extends Animation2 {

    public static ChangeQuickRedirect changeQuickRedirect;

    public BitmapDescriptor[] frames;

    static {
        PaladinFacade.recordId(-3505435354582676074L);
    }

    public FrameAnimation(BitmapDescriptor[] frames) {
        super();
        Object[] os = {frames};
        ChangeQuickRedirect changeQuickRedirect = FrameAnimation.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 886032)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 886032);
            return;
        }
        this.type = AnimationType.FRAME;
        // The array is kept by reference, so later changes the caller makes to its elements show
        // up through getFrames.
        this.frames = frames;
    }

    public BitmapDescriptor[] getFrames() {
        return frames;
    }
}
