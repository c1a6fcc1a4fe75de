/*
 * Runs several marker animations at once. Each child option in the AnimationSet is turned into an
 * animator through AnimatorFactory, and all of them are played together in an AnimatorSet. Start
 * and cancel are redirected to that set. The ValueAnimator settings and listeners built by
 * MarkerAnimator are not driven by start here, because it does not call super.start.
 */
package com.sankuai.meituan.mapsdk.mt.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;

import com.sankuai.meituan.mapsdk.maps.interfaces.IMarker;
import com.sankuai.meituan.mapsdk.maps.model.animation.AnimationSet;
import com.sankuai.meituan.mapsdk.maps.model.animation.Animation2;

import java.util.ArrayList;
import java.util.List;

public class SetAnimator extends MarkerAnimator {

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(1028018148646873992L);
    }

    public AnimatorSet animatorSet;

    public SetAnimator(IMarker marker, Animation2 options) {
        super(marker, options);
        List<Animator> animators = new ArrayList<>();

        // Every child gets the same marker through the factory, so a nested set recurses. A child
        // whose type has no factory case adds null to the list.
        for (Animation2 animation2 : ((AnimationSet) options).getAnimations()) {
            animators.add(AnimatorFactory.createAnimator(marker, animation2));
        }
        animatorSet = new AnimatorSet();
        // AnimatorSet.setDuration applies this duration to every child, overriding the child's own
        // duration.
        animatorSet.setDuration(options.getDuration());
        animatorSet.playTogether(animators);
        // The set's own start, end and cancel go to this listener. Per-frame updates come only
        // from each child's own options listener.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (options.getListener() != null) {
                    options.getListener().onAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (options.getListener() != null) {
                    options.getListener().onAnimationEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (options.getListener() != null) {
                    options.getListener().onAnimationCancel(animation);
                }
            }
        });
    }

    @Override
    public void applyAnimatedValue(ValueAnimator animation) {

    }

    @Override
    public void start() {
        animatorSet.start();
    }

    @Override
    public void cancel() {
        animatorSet.cancel();
    }
}
