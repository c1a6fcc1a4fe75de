/*
 * Turns a release velocity into a scroll distance with the platform fling model; the physical
 * deceleration is fixed per screen density when the calculator is built.
 */
package com.meituan.msc.mmpviews.msiviews.pickerview.pickercolumn;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.ViewConfiguration;

/**
 * How far a fling scrolls the content before friction stops it, by the platform scroller's
 * deceleration curve.
 */
public class FlingCalculator {
    private static final float INFLEXION = 0.35f;
    private static final float DECELERATION_RATE = (float) (Math.log(0.78) / Math.log(0.9));

    private final float physicalCoeff;
    private final float flingFriction = ViewConfiguration.getScrollFriction();

    public FlingCalculator(Context context) {
        // Density is relative to a 160 dpi screen, so this gives pixels per inch.
        float ppi = context.getResources().getDisplayMetrics().density * 160.0f;
        physicalCoeff = SensorManager.GRAVITY_EARTH * 39.37f * ppi * 0.84f;
    }

    /**
     * The scroll distance in pixels for a finger velocity (pixels per second, positive downwards):
     * a downward fling moves the content back towards its start, so the distance is negative.
     */
    public double computeFlingDistance(float velocity) {
        if (velocity == 0) {
            return 0;
        }
        // The distance is friction × coefficient × (INFLEXION × |v| / (friction × coefficient))
        // raised to DECELERATION_RATE / (DECELERATION_RATE − 1); these two lines compute only its
        // magnitude.
        double l = Math.log(INFLEXION * Math.abs(velocity) / (flingFriction * physicalCoeff));
        double distance = flingFriction * physicalCoeff * Math.exp(DECELERATION_RATE / (DECELERATION_RATE - 1.0) * l);
        // The sign is always opposite to the velocity's.
        return velocity > 0 ? -distance : distance;
    }
}
