package com.sankuai.meituan.mapsdk.mt.animation;

import android.animation.ValueAnimator;

import com.sankuai.meituan.mapsdk.maps.interfaces.IMarker;
import com.sankuai.meituan.mapsdk.maps.model.animation.Animation2;
import com.sankuai.meituan.mapsdk.maps.model.animation.ScaleAnimation;

/**
 * Animates the marker's scale between two values, read from the options through the
 * ScaleAnimation accessors.
 */
public class ScaleAnimator extends MarkerAnimator {

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-330295754710030252L);
    }

    public ScaleAnimator(IMarker marker, Animation2 options) {
        super(marker, options);

        // Options must be a ScaleAnimation or the cast throws.
        ScaleAnimation scaleAnimation = (ScaleAnimation) options;
        float from = scaleAnimation.getStartScale();
        float to = scaleAnimation.getEndScale();
        setObjectValues(from, to);
    }

    @Override
    public void applyAnimatedValue(ValueAnimator animation) {
        marker.setScale((Float) animation.getAnimatedValue());
    }
}
