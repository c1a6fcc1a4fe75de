/*
 * Builds the Android animator that matches an animation option's type. The five marker types
 * (alpha, scale, translate, rotate, set) get a MarkerAnimator subclass bound to an IMarker, EMERGE
 * gets a PolylineAnimator on an IPolyline, and FRAME gets a FrameAnimator on an IPictorial.
 */
package com.sankuai.meituan.mapsdk.mt.animation;

import android.animation.Animator;

import com.sankuai.meituan.mapsdk.maps.interfaces.IMarker;
import com.sankuai.meituan.mapsdk.maps.interfaces.IPictorial;
import com.sankuai.meituan.mapsdk.maps.interfaces.IPolyline;
import com.sankuai.meituan.mapsdk.maps.model.animation.Animation2;
import com.sankuai.meituan.mapsdk.maps.model.animation.EmergeAnimation;
import com.sankuai.meituan.mapsdk.maps.model.animation.FrameAnimation;

public class AnimatorFactory {

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-1844143320443986436L);
    }

    /**
     * Each case casts o, and for EMERGE and FRAME the options too, so the target must match the
     * option type or a ClassCastException follows. A type with no case returns null.
     */
    public static Animator createAnimator(Object o, Animation2 options) {
        switch (options.getType()) {
            case ALPHA:
                return new AlphaAnimator((IMarker) o, options);
            case SCALE:
                return new ScaleAnimator((IMarker) o, options);
            case TRANSLATE:
                return new TranslateAnimator((IMarker) o, options);
            case ROTATE:
                return new RotateAnimator((IMarker) o, options);
            case SET:
                return new SetAnimator((IMarker) o, options);
            case EMERGE:
                return new PolylineAnimator((IPolyline) o, (EmergeAnimation) options);
            case FRAME:
                return new FrameAnimator((IPictorial) o, (FrameAnimation) options);
        }
        return null;
    }
}
