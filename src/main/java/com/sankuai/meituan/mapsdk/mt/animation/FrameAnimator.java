/*
 * Steps a pictorial's icon through a list of bitmap frames. The animator runs an integer from 0 up
 * to the last frame index, and each update sets the icon at that index. Start, end, cancel and
 * update events are then forwarded to the listener held by the FrameAnimation. Duration, repeat
 * count, interpolator and repeat mode all come from the options.
 */
package com.sankuai.meituan.mapsdk.mt.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import com.sankuai.meituan.mapsdk.maps.interfaces.IPictorial;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.animation.Animation2;
import com.sankuai.meituan.mapsdk.maps.model.animation.FrameAnimation;

public class FrameAnimator extends ValueAnimator {

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(4220073647477969443L);
    }

    public IPictorial pictorial;
    public FrameAnimation options;
    public BitmapDescriptor[] frames;

    public FrameAnimator(IPictorial pictorial, final FrameAnimation options) {
        this.pictorial = pictorial;
        this.options = options;
        frames = options.getFrames();
        setDuration(options.getDuration());
        setRepeatCount(options.getRepeatCount());
        setInterpolator(options.getInterpolator());
        // Any repeat mode other than RESTART becomes REVERSE.
        setRepeatMode(options.getRepeatMode() == Animation2.RepeatMode.RESTART ? ValueAnimator.RESTART : ValueAnimator.REVERSE);
        // Four frames run from index 0 to 3. The integer value is truncated, so at fraction 0.9
        // the index is (int) 2.7 = 2, and frame 3 shows only when the fraction reaches 1.
        setObjectValues(0, frames.length-1);

        addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener is fetched on every callback rather than once, so each event goes
                // to whatever the options return at that moment.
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
                // The integer evaluator keeps the index in range, so frames[frameIndex] lies inside the
                // array for a non-empty list.
                int frameIndex = (Integer) animation.getAnimatedValue();
                FrameAnimator.this.pictorial.setIcon(frames[frameIndex]);

                if (options.getListener() != null) {
                    options.getListener().onAnimationUpdate(animation);
                }
            }
        });
    }

    @Override
    public void cancel() {
        // Cancel acts only while running, so no cancel callback reaches the listener before start
        // or after end. Unlike the marker and polyline animators, the update listener stays
        // attached.
        if (isRunning()) {
            super.cancel();
        }
    }
}
