/*
 * Picasso transformation that redraws the source into a new ARGB bitmap of the same size. It
 * paints only a rounded rectangle through a clamped bitmap shader, and everything outside that
 * shape stays transparent.
 */
package com.sankuai.android.share.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.BitmapTransformation;

/** Rounds the corners of a loaded image (radius in px), drawn inset by margin px. */
public class RoundedCornerTransformation implements BitmapTransformation {
    private final int radius;
    private final int margin;

    public RoundedCornerTransformation(Context context, int radius, int margin) {
        this.radius = radius;
        this.margin = margin;
    }

    /**
     * The key includes radius and margin, so results with different settings are cached
     * separately.
     */
    @Override
    public String key() {
        return "rounded(radius=" + radius + ", margin=" + margin + ")";
    }

    @Override
    public Bitmap transform(Bitmap source) {
        if (source == null) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The shader is not shifted or scaled, so the margin crops the image edge instead of
        // shrinking it. A 200x100 source with margin 10 shows its pixels 10..190 by 10..90, inside
        // a 10 px transparent border.
        new Canvas(out).drawRoundRect(new RectF(margin, margin, source.getWidth() - margin, source.getHeight() - margin),
                radius, radius, paint);
        return out;
    }
}
