/*
 * Draws a horizontal line that sweeps from the top to the bottom of the frame rectangle and
 * repeats. The animator drives progress from 0 to 1 every 2 seconds and redraws on each step.
 * Nothing is drawn while the frame is empty or no animator is running.
 */
package com.meituan.android.scan.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/** The viewfinder: a scan line sweeping down the frame while scanning. */
public class FullScreenAnim extends View {
    public final Rect frame = new Rect();
    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public ValueAnimator animator;
    /**
     * Fraction of the frame height where the line sits, from 0 at the top to 1 at the bottom.
     */
    public float progress;

    public FullScreenAnim(Context context) {
        this(context, null);
    }

    public FullScreenAnim(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.parseColor("#FFC300"));
        linePaint.setStrokeWidth(4f);
    }

    public void setFrame(Rect rect) {
        if (rect != null) {
            frame.set(rect);
            invalidate();
        }
    }

    public void start(Rect rect) {
        setFrame(rect);
        // Cancels any earlier animator first, so repeated start calls never leave two animators
        // updating progress.
        stop();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(2000);
        // Repeats until stop(); each cycle restarts at the top.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                progress = (float) a.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    public boolean isRunning() {
        return animator != null;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // After stop() sets the animator to null, the next draw paints no line.
        if (frame.isEmpty() || animator == null) {
            return;
        }
        // For a frame with top 100 and height 400 at progress 0.25, the line is drawn at y = 200.
        float y = frame.top + progress * frame.height();
        canvas.drawLine(frame.left, y, frame.right, y, linePaint);
    }
}
