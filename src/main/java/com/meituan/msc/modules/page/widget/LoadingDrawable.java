/*
 * Draws a 270-degree arc inset in its bounds and rotates it by rescheduling a frame runnable on
 * itself while running. Scheduling goes through the drawable's callback, so the arc only animates
 * once the drawable is set on a view or another callback.
 */
package com.meituan.msc.modules.page.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/** A spinning arc drawn while started. */
public class LoadingDrawable extends Drawable implements Animatable {
    /**
     * 16 ms per frame at 6 degrees per frame gives 60 frames per turn, about 960 ms per full
     * rotation.
     */
    private static final long FRAME_DELAY = 16L;
    private static final float DEGREES_PER_FRAME = 6f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private float rotation;
    private boolean running;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            // The modulo keeps rotation in [0, 360).
            rotation = (rotation + DEGREES_PER_FRAME) % 360f;
            invalidateSelf();
            // Reschedules only while running, so stop ends the loop after at most the current
            // frame.
            if (running) {
                scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_DELAY);
            }
        }
    };

    public LoadingDrawable() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.GRAY);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The stroke is a tenth of the shorter side, at least 2 px; 48x48 bounds give 4.8.
        float stroke = Math.max(2f, Math.min(bounds.width(), bounds.height()) / 10f);
        paint.setStrokeWidth(stroke);
        // Insetting by the whole stroke keeps the stroke, which is centred on the arc path, inside
        // the bounds.
        arcBounds.set(bounds.left + stroke, bounds.top + stroke, bounds.right - stroke, bounds.bottom - stroke);
        canvas.drawArc(arcBounds, rotation, 270f, false, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return 48;
    }

    @Override
    public int getIntrinsicHeight() {
        return 48;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        // The guard keeps a second start from launching a second frame chain.
        if (!running) {
            running = true;
            scheduleSelf(frame, SystemClock.uptimeMillis() + FRAME_DELAY);
        }
    }

    @Override
    public void stop() {
        running = false;
        // Removes any pending frame, so the arc does not advance again after stop.
        unscheduleSelf(frame);
    }

    @Override
    public boolean isRunning() {
        return running;
    }
}
