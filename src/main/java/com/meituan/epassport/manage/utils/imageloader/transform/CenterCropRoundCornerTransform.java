/*
 * Produces a center-cropped bitmap with rounded corners. transform first crops the input through
 * a_2.a, then roundCorners paints the cropped result through a clamped bitmap shader into a
 * rounded rectangle of the same size. The radius given at construction drives both the corner
 * rounding and the cache key.
 */
package com.meituan.epassport.manage.utils.imageloader.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.n;
import com.bumptech.glide.load.engine.bitmap_recycle.b_2;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.bitmap.a_2;
import com.squareup.picasso.d_2;

public class CenterCropRoundCornerTransform extends d_2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-922324758498566638L);
    }

    /**
     * Corner radius in bitmap pixels, used for both the x and y radii of the rounded rectangle.
     */
    public int radius;

    public CenterCropRoundCornerTransform(Context context, int radius) {
        super(context);
        Object[] objArr = {context, Integer.valueOf(radius)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4674650)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4674650);
        } else {
            this.radius = radius;
        }
    }

    public final Bitmap roundCorners(b_2 pool, Bitmap source) {
        Object[] objArr = {pool, source};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        Object result;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11493578)) {
            result = PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11493578);
            return (Bitmap) result;
        }
        // A null source yields null rather than an empty bitmap.
        if (source == null) {
            return null;
        }
        // The output matches the source size and uses ARGB_8888, which keeps an alpha channel so
        // the cut-away corners can stay transparent. When pool.d returns nothing, a new bitmap is
        // allocated instead.
        Bitmap targetBitmap = pool.d(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (targetBitmap == null) {
            targetBitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(targetBitmap);
        Paint paint = new Paint();
        // CLAMP tiling never shows repeats here, because the shader only paints within the
        // source's own bounds.
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        // The rectangle covers the whole bitmap. With radius 10 on a 100x100 source, only the four
        // corner regions outside the arcs of radius 10 are left unpainted.
        RectF rect = new RectF(0, 0, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
        return targetBitmap;
    }

    @Override
    public String key() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        Object result;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15113907)) {
            result = PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15113907);
            return (String) result;
        }
        // This key identifies the transform for caching and includes the radius, so
        // instances with different radii produce different keys.
        return "com.bumptech.glide.load.resource.bitmap.CenterCropRoundCornerTransform" + radius;
    }

    @Override
    public Bitmap transform(Bitmap toTransform) {
        Object[] objArr = {toTransform};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8595328)) {
            return (Bitmap) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8595328);
        }
        // The crop step passes the inherited fields b and c along with the input, and its output,
        // not the original bitmap, is what gets rounded.
        Bitmap centerCrop = a_2.a(toTransform, b, c);
        return roundCorners(n.e(), centerCrop);
    }
}
