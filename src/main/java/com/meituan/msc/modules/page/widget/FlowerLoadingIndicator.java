/*
 * An image view that spins one loading drawable in eight 45-degree steps, looped forever, so it
 * looks like a frame-by-frame animation. initAnimation builds the animator once from the
 * constructor; visibility changes then call startAnimation or pauseAnimation. Those two share the
 * running flag, so repeated calls in the same direction return early and only real transitions are
 * logged with this view's hash code. Detaching from the window removes the update listener and
 * cancels the animator.
 */
package com.meituan.msc.modules.page.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FlowerLoadingIndicator extends AppCompatImageView {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(4916169947750799384L);
    }

    public String tag;
    /**
     * True between a startAnimation and the next pauseAnimation; it guards against double starts,
     * double pauses and duplicate log lines.
     */
    public boolean running;
    public ValueAnimator animator;

    public FlowerLoadingIndicator(Context context, boolean useTint) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context, new Byte(useTint ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 6162255)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(useTint ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 6162255);
            return;
        }
        tag = "FlowerLoadingIndicator";
        initAnimation(context, useTint);
    }

    public final void initAnimation(Context context, boolean useTint) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(useTint ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 13546903)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(useTint ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 13546903);
            return;
        }
        // The drawable id passes through PaladinFacade.recordResult before loading; with useTint
        // the drawable is tinted white.
        Drawable loadingDrawable = context.getResources().getDrawable(PaladinFacade.recordResult(R.drawable.icon_loading_frame_0));
        if (useTint) {
            loadingDrawable.setTint(Color.WHITE);
        }
        this.setImageDrawable(loadingDrawable);
        // Integer values from 0 to 8 under a linear interpolator step the rotation rather than
        // turning it smoothly; for example, at 248 ms the fraction is 0.5, the value is 4 and the
        // rotation is 180 degrees. Value 8 gives 360 degrees, which looks the same as 0, so the
        // loop shows no jump.
        animator = ValueAnimator.ofInt(0, 8);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                setRotation(value * 45);
            }
        });
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        //单帧时长62ms,8帧完整播完一轮496ms
        animator.setDuration(496);
    }

    public final void startAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15591117)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15591117);
            return;
        }
        // Already running: return without logging or restarting the animator.
        if (running) {
            return;
        }
        MSCLogger.info("FlowerLoadingIndicator", "FlowerLoadingIndicator[" + this.hashCode() + "]: FlowerLoadingView show");
        if (animator != null) {
            animator.start();
        }
        running = true;
    }

    public final void pauseAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 45002)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 45002);
            return;
        }
        if (!running) {
            return;
        }
        MSCLogger.info("FlowerLoadingIndicator", "FlowerLoadingIndicator[" + this.hashCode() + "]: FlowerLoadingView hide");
        if (animator != null) {
            // Pausing leaves the view at whatever angle it last reached.
            animator.pause();
        }
        running = false;
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        if (PatchProxy.isSupport(new Object[]{changedView, visibility}, this, changeQuickRedirect, 9013517)) {
            PatchProxy.accessDispatch(new Object[]{changedView, visibility}, this, changeQuickRedirect, 9013517);
            return;
        }
        // VISIBLE starts the spin; INVISIBLE and GONE both pause it. changedView may be this view
        // or an ancestor, so hiding a parent also pauses.
        if (visibility == VISIBLE) {
            startAnimation();
        } else {
            pauseAnimation();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6605689)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6605689);
            return;
        }
        super.onDetachedFromWindow();
        // The listener is removed before cancel so nothing touches this view's rotation
        // afterwards. running is not cleared here, so a later startAnimation returns at its guard.
        if (animator != null) {
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
    }
}
