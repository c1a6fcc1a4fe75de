/*
 * Holds the options every overlay animation shares as public fields with matching getters and
 * setters, so both ways of access read the same state. The defaults are a 250 ms duration, a
 * linear interpolator, no repeats and RESTART mode. getType returns an explicitly set type first
 * and otherwise derives one from the subclass.
 */
package com.sankuai.meituan.mapsdk.maps.model.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

/**
 * Options of an overlay animation: kind, duration (ms), interpolator, repeat count and mode, and a
 * listener. A subclass made without setting the kind reports the kind its class stands for.
 */
public abstract class Animation2 {
    public enum RepeatMode {
        RESTART,
        REVERSE
    }

    /** Told about the animation's progress. */
    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();

        void onAnimationCancel(Animator animation);

        void onAnimationUpdate(ValueAnimator animation);
    }

    /**
     * Null by default, which makes getType fall back to the subclass; setting it overrides that.
     */
    public AnimationType type;
    public long duration = 250L;
    public Interpolator interpolator = new LinearInterpolator();
    /**
     * Stays 0 until set; any int is stored, with no check here.
     */
    public int repeatCount;
    public RepeatMode repeatMode = RepeatMode.RESTART;
    public AnimationListener listener;

    public AnimationType getType() {
        if (type != null) {
            return type;
        }
        // ScaleAnimation and RectScaleAnimation both map to SCALE; EMERGE and FRAME are never
        // derived and come back only when set in type.
        if (this instanceof AlphaAnimation) {
            return AnimationType.ALPHA;
        } else if (this instanceof ScaleAnimation || this instanceof RectScaleAnimation) {
            return AnimationType.SCALE;
        } else if (this instanceof RotateAnimation) {
            return AnimationType.ROTATE;
        } else if (this instanceof PositionAnimation) {
            return AnimationType.TRANSLATE;
        } else if (this instanceof AnimationSet) {
            return AnimationType.SET;
        }
        // A subclass not listed above, with no type set, yields null, so callers must handle a
        // null type.
        return null;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public Interpolator getInterpolator() {
        return interpolator;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public RepeatMode getRepeatMode() {
        return repeatMode;
    }

    public void setRepeatMode(RepeatMode repeatMode) {
        this.repeatMode = repeatMode;
    }

    public AnimationListener getListener() {
        return listener;
    }

    public void setListener(AnimationListener listener) {
        this.listener = listener;
    }
}
