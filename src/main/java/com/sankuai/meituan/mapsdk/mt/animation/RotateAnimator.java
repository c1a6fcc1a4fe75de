package com.sankuai.meituan.mapsdk.mt.animation;

import android.animation.ValueAnimator;

import com.sankuai.meituan.mapsdk.maps.interfaces.IMarker;
import com.sankuai.meituan.mapsdk.maps.model.animation.Animation2;
import com.sankuai.meituan.mapsdk.maps.model.animation.RectScaleAnimation;

/**
 * Rotates a marker, reading angle and anchor from a RectScaleAnimation.
 */
public class RotateAnimator extends MarkerAnimator {

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(7786730618918776232L);
    }

    public RotateAnimator(IMarker marker, Animation2 options) {
        super(marker, options);

        RectScaleAnimation rotateAnimation = (RectScaleAnimation) options;
        // The start scale X and Y serve as start and end angle, both negated; e.g. 30 and 90
        // animate from -30 to -90.
        float from = 0f - rotateAnimation.getStartScaleX();
        float to = 0f - rotateAnimation.getStartScaleY();
        setObjectValues(from, to);
    }

    @Override
    public void applyAnimatedValue(ValueAnimator animation) {
        // The end scale X and Y serve as the anchor, set again on every frame before the rotation.
        marker.setAnchor(((RectScaleAnimation) options).getEndScaleX(), ((RectScaleAnimation) options).getEndScaleY());
        marker.setRotateAngle((Float) animation.getAnimatedValue());
    }
}
