package com.sankuai.meituan.mapsdk.mt.animation;

import android.animation.ValueAnimator;

import com.sankuai.meituan.mapsdk.maps.interfaces.IMarker;
import com.sankuai.meituan.mapsdk.maps.model.animation.Animation2;
import com.sankuai.meituan.mapsdk.maps.model.animation.AlphaAnimation;

/**
 * Animates the marker's alpha between two values, read from the options through the AlphaAnimation
 * accessors.
 */
public class AlphaAnimator extends MarkerAnimator {

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-7129183630939364529L);
    }

    public AlphaAnimator(IMarker marker, Animation2 options) {
        super(marker, options);

        // Options must be an AlphaAnimation or the cast throws ClassCastException.
        AlphaAnimation alphaAnimation = (AlphaAnimation) options;
        float from = alphaAnimation.getStartAlpha();
        float to = alphaAnimation.getEndAlpha();
        setObjectValues(from, to);
    }

    @Override
    public void applyAnimatedValue(ValueAnimator animation) {
        marker.setAlpha((Float) animation.getAnimatedValue());
    }
}
