/*
 * Base for skeleton placeholder animations: a subclass supplies the ValueAnimator, the per-frame
 * update and the drawing, and the constructor connects them by routing every animator update to
 * updateAnimation. start and cancel only drive that animator, and draw receives the canvas, bounds
 * and paint from its caller.
 */
package com.meituan.android.mrn.component.skeleton.anim;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class AbstractSkeletonAnimation {
    public static ChangeQuickRedirect changeQuickRedirect;
    public View view;
    public ValueAnimator animator;

    public AbstractSkeletonAnimation(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 16526627)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 16526627);
            return;
        }
        this.view = view;
        // createAnimator runs inside this constructor, before any subclass constructor body, so an
        // override must not depend on fields the subclass sets in its own constructor; those are
        // still null or zero at this point.
        animator = createAnimator();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                updateAnimation(animation);
            }
        });
    }

    public void start(long delay) {
        if (PatchProxy.isSupport(new Object[]{new Long(delay)}, this, changeQuickRedirect, 5737497)) {
            PatchProxy.accessDispatch(new Object[]{new Long(delay)}, this, changeQuickRedirect, 5737497);
            return;
        }
        // A running animator is left alone, so a second start neither restarts it nor applies the
        // new delay.
        if (animator != null && !animator.isRunning()) {
            animator.setStartDelay(delay);
            animator.start();
        }
    }

    public void cancel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14768975)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14768975);
            return;
        }
        if (animator != null) {
            animator.cancel();
        }
    }

    public abstract ValueAnimator createAnimator();

    public abstract void draw(Canvas canvas, RectF bounds, Paint paint);

    public abstract void updateAnimation(ValueAnimator animation);
}
