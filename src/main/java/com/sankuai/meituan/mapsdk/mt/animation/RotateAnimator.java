package com.sankuai.meituan.mapsdk.mt.animation;

import android.animation.ValueAnimator;

import com.sankuai.meituan.mapsdk.maps.interfaces.IMarker;
import com.sankuai.meituan.mapsdk.maps.model.animation.Animation2;
import com.sankuai.meituan.mapsdk.maps.model.animation.RotateAnimation;

/**
 * Rotates a marker, reading the start and end angle from a RotateAnimation.
 */
public class RotateAnimator extends MarkerAnimator {

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(7786730618918776232L);
    }

    public RotateAnimator(IMarker marker, Animation2 options) {
        super(marker, options);

        RotateAnimation rotateAnimation = (RotateAnimation) options;
        // Start and end angle are negated for the marker; e.g. 30 and 90 animate from -30 to -90.
        float from = 0f - rotateAnimation.getStartAngle();
        float to = 0f - rotateAnimation.getEndAngle();
        setObjectValues(from, to);
    }

    @Override
    public void applyAnimatedValue(ValueAnimator animation) {
        marker.setRotateAngle((Float) animation.getAnimatedValue());
    }
}
