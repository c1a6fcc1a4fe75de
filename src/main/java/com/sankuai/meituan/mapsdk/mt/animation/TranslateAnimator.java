/*
 * Moves a marker in a straight line from its current position to a PositionAnimation's
 * destination. Latitude and longitude are interpolated separately on each update.
 */
package com.sankuai.meituan.mapsdk.mt.animation;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;

import com.sankuai.meituan.mapsdk.maps.interfaces.IMarker;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.animation.Animation2;
import com.sankuai.meituan.mapsdk.maps.model.animation.PositionAnimation;

public class TranslateAnimator extends MarkerAnimator {

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(5192804935268225678L);
    }

    public TranslateAnimator(IMarker marker, Animation2 options) {
        super(marker, options);
        // The start position is read when the animator is built, not when it starts. A marker
        // moved in between jumps back to that position on the first update.
        setObjectValues(marker.getPosition(), ((PositionAnimation) options).getDestination());
        // ValueAnimator only has built-in evaluators for int and float values, so LatLng values
        // need this one.
        setEvaluator(new LatLngEvaluator());
    }

    @Override
    public void applyAnimatedValue(ValueAnimator animation) {
        marker.setPosition((LatLng) animation.getAnimatedValue());
    }

    // Linear interpolation between two coordinates
    public static class LatLngEvaluator implements TypeEvaluator<LatLng> {

        @Override
        public LatLng evaluate(float fraction, LatLng startValue, LatLng endValue) {
            double startLatitude = startValue.latitude;
            double endLatitude = endValue.latitude;
            double startLongitude = startValue.longitude;
            double endLongitude = endValue.longitude;
            return new LatLng(startLatitude + (endLatitude - startLatitude) * fraction,
                    startLongitude + (endLongitude - startLongitude) * fraction);
        }
    }
}
