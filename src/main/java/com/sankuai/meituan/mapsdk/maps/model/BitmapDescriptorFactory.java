/*
 * Static factory for BitmapDescriptor. fromBitmap wraps a caller's bitmap under an id built from
 * its identity hash. defaultMarker draws one shared pin image on first use and returns that same
 * instance on every call.
 */
package com.sankuai.meituan.mapsdk.maps.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

/** Makes BitmapDescriptors from bitmaps, and the default marker (a drawn red pin). */
public final class BitmapDescriptorFactory {
    public static final String DEFAULT_MARKER_ID = "mtmap_default_marker";
    /**
     * Volatile so that the double-checked lazy init in defaultMarker publishes a fully built
     * descriptor to other threads.
     */
    private static volatile BitmapDescriptor defaultMarker;

    private BitmapDescriptorFactory() {
    }

    /** Null for a null bitmap. */
    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        return new BitmapDescriptor(bitmap, "bitmap_" + System.identityHashCode(bitmap));
    }

    public static BitmapDescriptor defaultMarker() {
        if (defaultMarker == null) {
            // The second null check inside the lock stops two threads that both saw null from
            // drawing the pin twice.
            synchronized (BitmapDescriptorFactory.class) {
                if (defaultMarker == null) {
                    defaultMarker = new BitmapDescriptor(drawPin(48, 64, Color.rgb(0xF5, 0x3B, 0x2F)), DEFAULT_MARKER_ID);
                }
            }
        }
        return defaultMarker;
    }

    private static Bitmap drawPin(int w, int h, int color) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        // For the 48x64 default, r = 24. The triangle runs from the tip (24, 64) to (7.2, 31.2)
        // and (40.8, 31.2), the head is a circle of radius 24 at (24, 24), and the white dot has
        // radius 9.6.
        float r = w / 2f;
        Path path = new Path();
        path.moveTo(r, h);
        path.lineTo(w * 0.15f, r * 1.3f);
        path.lineTo(w * 0.85f, r * 1.3f);
        path.close();
        canvas.drawPath(path, paint);
        canvas.drawCircle(r, r, r, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(r, r, r / 2.5f, paint);
        return bitmap;
    }
}
