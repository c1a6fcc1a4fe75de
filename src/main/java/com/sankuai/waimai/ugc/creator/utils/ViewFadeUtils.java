/*
 * Fades views in and out with alpha animations, using the view's enabled flag to mark a fade out
 * in progress. fadeOut disables the view and sets it to GONE when its animation ends. fadeIn
 * cancels such a pending fade out, shows the view through animateAlpha and re-enables it.
 * animateAlpha acts only on views that are not already visible.
 */
package com.sankuai.waimai.ugc.creator.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ViewFadeUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-1627023360528551234L);
    }

    /**
     * Makes a hidden view visible and plays an alpha animation on it
     *
     * @param view      View
     * @param startAlpha 动画开始时透明度
     * @param endAlpha 动画结束时透明度
     * @param duration  Animation duration
     */
    public static void animateAlpha(final View view, final float startAlpha, final float endAlpha,
                                     long duration) {
        if (PatchProxy.isSupport(new Object[]{view, new Float(startAlpha), new Float(endAlpha), new Long(duration)},
                null, changeQuickRedirect, 9949107)) {
            PatchProxy.accessDispatch(new Object[]{view, new Float(startAlpha), new Float(endAlpha),
                    new Long(duration)}, null, changeQuickRedirect, 9949107);
        } else if (view != null && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);

            // The animation changes only how the view is drawn; the view's own alpha property
            // keeps its value.
            final AlphaAnimation animation = new AlphaAnimation(startAlpha, endAlpha);
            animation.setDuration(duration);
            view.startAnimation(animation);
        }
    }

    public static void fadeIn(View view, long duration) {
        if (PatchProxy.isSupport(new Object[]{view, new Long(duration)}, null, changeQuickRedirect, 514293)) {
            PatchProxy.accessDispatch(new Object[]{view, new Long(duration)}, null, changeQuickRedirect, 514293);
        } else if (view == null) {
        } else {
            // A running fade out is dropped together with its end listener, which would otherwise
            // hide the view afterwards, so the fade in starts from a hidden view.
            Animation running = view.getAnimation();
            // The disabled flag identifies the running animation as a fade out. Setting GONE is
            // what lets animateAlpha, which skips visible views, start the fade in.
            if (running != null && !view.isEnabled()) {
                running.setAnimationListener(null);
                view.clearAnimation();
                view.setVisibility(View.GONE);
            }
            animateAlpha(view, 0.f, 1.f, duration);
            // Re-enabling clears the fade-out mark, so later calls see the view as not fading out;
            // this also runs when the view was already visible.
            view.setEnabled(true);
        }
    }

    public static void fadeOut(final View view, long duration) {
        if (PatchProxy.isSupport(new Object[]{view, new Long(duration)}, null, changeQuickRedirect, 5458251)) {
            PatchProxy.accessDispatch(new Object[]{view, new Long(duration)}, null, changeQuickRedirect, 5458251);
        } else if (view != null && view.getVisibility() == View.VISIBLE) {
            // Disabling marks the fade out for fadeIn and stops the view from taking clicks while
            // it fades.
            view.setEnabled(false);

            // Any running animation, such as a fade in, is cleared so the fade out starts from
            // full opacity.
            view.clearAnimation();

            AlphaAnimation animation = new AlphaAnimation(1.f, 0.f);
            animation.setDuration(duration);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // GONE is set only at the end, so the view keeps its space and stays drawn
                    // while it fades. fadeIn removes this listener to cancel the hide.
                    view.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            view.startAnimation(animation);
        }
    }

}
