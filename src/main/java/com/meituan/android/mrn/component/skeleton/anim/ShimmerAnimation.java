/*
 * Draws a light band that sweeps left to right across skeleton blocks. The animator from
 * createAnimator repeats 0 to 1 every 2.6 s, and updateAnimation stores that fraction and posts an
 * invalidate. draw then shifts a cached horizontal gradient by the fraction and installs it on the
 * caller's paint. Gradients are cached per paint color and built from the view's measured size
 * when a color is first seen, with darker steps from adjustColor. Blocks taller than one eleventh
 * of the screen height get no shader and so paint flat.
 */
package com.meituan.android.mrn.component.skeleton.anim;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.SparseArray;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ShimmerAnimation extends AbstractSkeletonAnimation {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Last animated fraction in 0..1, written by updateAnimation and read by draw to place the
     * band.
     */
    public float fraction;
    public Matrix matrix;
    /**
     * One gradient per paint color int; a color seen before reuses its gradient and only moves it
     * through matrix.
     */
    public SparseArray<LinearGradient> gradientCache;

    public ShimmerAnimation(View view) {
        // The superclass constructor has already called createAnimator and attached the update
        // listener before matrix and gradientCache below are assigned; createAnimator here uses
        // neither.
        super(view);
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 3411422)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 3411422);
            return;
        }
        matrix = new Matrix();
        gradientCache = new SparseArray<>();
    }

    @Override
    public ValueAnimator createAnimator() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12795890)) {
            return (ValueAnimator) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12795890);
        }

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(2600);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        return animator;
    }

    @Override
    public void draw(Canvas canvas, RectF bounds, Paint paint) {
        if (PatchProxy.isSupport(new Object[]{canvas, bounds, paint}, this, changeQuickRedirect, 5689899)) {
            PatchProxy.accessDispatch(new Object[]{canvas, bounds, paint}, this, changeQuickRedirect, 5689899);
            return;
        }
        int screenHeihgt = getScreenHeight();
        // Example: a screen 2200 px tall gives 200, so a bounds rectangle 240 px tall is drawn
        // with the shader cleared.
        int pixel = screenHeihgt / 11;
        if (bounds.height() > pixel) {
            paint.setShader(null);
            return;
        }

        LinearGradient shader = gradientCache.get(paint.getColor(), null);
        if (shader == null) {
            // Horizontal gradient from x 0 to the measured width, with colors base, 6 darker, 12
            // darker, 12 darker, 6 darker and base, spaced evenly because positions are null;
            // CLAMP repeats the base color outside that span.
            shader = new LinearGradient(0, view.getMeasuredHeight(), view.getMeasuredWidth(), view.getMeasuredHeight(),
                    new int[]{
                            paint.getColor(),
                            adjustColor(paint.getColor(), 1),
                            adjustColor(paint.getColor(), 2),
                            adjustColor(paint.getColor(), 2),
                            adjustColor(paint.getColor(), 1),
                            paint.getColor(),
                    },
                    null, Shader.TileMode.CLAMP);

            // On the draw that creates a gradient, the offset ignores fraction and puts the band
            // 1.3 widths to the left, so it spans -1.3w to -0.3w, outside the view.
            matrix.setTranslate((float) (view.getMeasuredWidth() * -1.3), 0);
            shader.setLocalMatrix(matrix);
            paint.setShader(shader);
            gradientCache.put(paint.getColor(), shader);
        } else {
            // The offset runs from -1.3w at fraction 0 to +1.3w at fraction 1; with w 1000 and
            // fraction 0.5 it is 0, so the band covers 0 to 1000 exactly.
            matrix.setTranslate((float) (view.getMeasuredWidth() * -1.3 + view.getMeasuredWidth() * 2.6 * fraction), 0);
            shader.setLocalMatrix(matrix);
            paint.setShader(shader);
        }
    }

    @Override
    public void updateAnimation(ValueAnimator animation) {
        if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, 7260476)) {
            PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, 7260476);
            return;
        }
        fraction = animation.getAnimatedFraction();
        view.postInvalidate();
    }

    public final int adjustColor(int color, int alpha) {
        if (PatchProxy.isSupport(new Object[]{color, alpha}, this, changeQuickRedirect, 14319482)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{color, alpha}, this, changeQuickRedirect, 14319482)).intValue();
        }
        // Each channel drops by 6 per alpha step: 0xF0 (240) with alpha 2 becomes 228 (0xE4).
        int r = Color.red(color) - alpha * 6;
        int g = Color.green(color) - alpha * 6;
        int b = Color.blue(color) - alpha * 6;
        // Alpha is forced to fully opaque, and each channel is masked to 8 bits before being
        // packed.
        return 0xFF000000 | (r & 0xFF) << 16 | (g & 0xFF) << 8 | (b & 0xFF);
    }

    public final int getScreenHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9486524)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9486524)).intValue();
        }
        return view.getContext().getResources().getDisplayMetrics().heightPixels;
    }
}
