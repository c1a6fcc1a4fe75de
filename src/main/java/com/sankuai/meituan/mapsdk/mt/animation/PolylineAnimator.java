/*
 * Reveals a polyline gradually from one end. The direction is taken from whichever endpoint equals
 * the option's location. The animator then runs from 0 to that direction, and each update passes
 * the value to MTPolyline.setDisplayPart. Text is shown only when the value equals the direction.
 * Timing and listener forwarding match the marker animators.
 */
package com.sankuai.meituan.mapsdk.mt.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import com.sankuai.meituan.mapsdk.maps.interfaces.IPolyline;
import com.sankuai.meituan.mapsdk.maps.model.animation.Animation2;
import com.sankuai.meituan.mapsdk.maps.model.animation.EmergeAnimation;
import com.sankuai.meituan.mapsdk.mt.overlay.MTPolyline;

public class PolylineAnimator extends ValueAnimator {

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-8490661419405012627L);
    }

    /**
     * Written only at the end of the constructor and read by the update listener. While it stays
     * 0, updates leave the line untouched.
     */
    public float direction = 0f;
    public IPolyline polyline;
    public EmergeAnimation options;

    public PolylineAnimator(final IPolyline polyline, final EmergeAnimation options) {
        this.polyline = polyline;
        this.options = options;
        setDuration(options.getDuration());
        setRepeatCount(options.getRepeatCount());
        setInterpolator(options.getInterpolator());
        setRepeatMode(options.getRepeatMode() == Animation2.RepeatMode.RESTART ? ValueAnimator.RESTART : ValueAnimator.REVERSE);

        addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (options.getListener() != null) {
                    options.getListener().onAnimationEnd();
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if (options.getListener() != null) {
                    options.getListener().onAnimationStart();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (options.getListener() != null) {
                    options.getListener().onAnimationCancel(animation);
                }
            }
        });

        addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // With direction 0 the range is 0 to 0, so only the listener's update fires. The
                // polyline is cast to MTPolyline, so any other IPolyline implementation throws
                // ClassCastException here.
                if (direction != 0f && polyline != null) {
                    float value = (Float) animation.getAnimatedValue();
                    ((MTPolyline) polyline).setDisplayPart(value, false);
                    ((MTPolyline) polyline).setTextVisibility(value == direction);
                }
                if (options.getListener() != null) {
                    options.getListener().onAnimationUpdate(animation);
                }
            }
        });

        // 1 when the line emerges from its first point, -1 from its last point, 0 otherwise
        if (polyline.getPoints() != null && !polyline.getPoints().isEmpty() && options.getLocation() != null) {
            // The first point is tested before the last. A closed line whose two ends both equal
            // the location therefore emerges with direction 1.
            if (polyline.getPoints().get(0).equals(options.getLocation())) {
                direction = 1f;
            } else if (polyline.getPoints().get(polyline.getPoints().size()-1).equals(options.getLocation())) {
                direction = -1f;
            }
        }
        // Animates 0 to 1 from the first point or 0 to -1 from the last; the sign tells
        // setDisplayPart which end to grow from. Text shows only once the value reaches the
        // direction, so it shows at the end in both cases.
        setObjectValues(0f, direction);
    }

    @Override
    public void start() {
        super.start();
    }

    @Override
    public void cancel() {
        // Cancel acts only while running. It then drops all update listeners, so neither
        // setDisplayPart nor the listener's update runs again.
        if (isRunning()) {
            super.cancel();
            super.removeAllUpdateListeners();
        }
    }
}
