/*
 * Base for animators that change one marker property. The constructor copies timing, repeat and
 * interpolator settings from the options and wires the options' listener to start, end, cancel and
 * every update. Each subclass sets its own start and end values and implements applyAnimatedValue.
 * On each update that method runs before the listener's onAnimationUpdate, so the listener sees
 * the marker already changed.
 */
package com.sankuai.meituan.mapsdk.mt.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import com.sankuai.meituan.mapsdk.maps.interfaces.IMarker;
import com.sankuai.meituan.mapsdk.maps.model.animation.Animation2;

public abstract class MarkerAnimator extends ValueAnimator {

    public IMarker marker;
    public Animation2 options;

    public MarkerAnimator(IMarker marker, final Animation2 options) {
        this.marker = marker;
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
                // The marker is updated first, so a listener reading the marker's state sees the
                // value for this frame.
                applyAnimatedValue(animation);
                if (options.getListener() != null) {
                    options.getListener().onAnimationUpdate(animation);
                }
            }
        });
    }

    /**
     * Called on every update. Subclasses read getAnimatedValue, whose type follows the values they
     * passed to setObjectValues.
     */
    public abstract void applyAnimatedValue(ValueAnimator animation);

    @Override
    public void start() {
        super.start();
    }

    @Override
    public void cancel() {
        // Cancel acts only while running. It also removes every update listener, so
        // applyAnimatedValue is no longer called and the marker stops changing even if the
        // animator is started again.
        if (isRunning()) {
            super.cancel();
            super.removeAllUpdateListeners();
        }
    }
}
