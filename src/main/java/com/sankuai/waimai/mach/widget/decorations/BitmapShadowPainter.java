/*
 * Pre-renders a blurred rounded-rectangle shadow into an ARGB_4444 bitmap and cuts out the shape's
 * own area, so only the shadow outside the shape shows. The five-argument constructor renders the
 * bitmap once. When biz is "waimai" and sellEnabled is on, it first looks in a process-wide
 * LruCache keyed by every render input, so equal shadows share one Bitmap. draw only copies that
 * bitmap onto the canvas, shifted so the shadow lands at the style offset.
 */
package com.sankuai.waimai.mach.widget.decorations;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.support.annotation.Nullable;
import android.util.LruCache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.machpro.MachProConfig;

public class BitmapShadowPainter implements ShadowPainter {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-2287168989277043715L);
    }

    public ShadowStyle style;
    public Bitmap bitmap;

    public String biz;
    // Bitmap 缓存，key: "width_height_blur_offX_offY_color_radii"
    public static final LruCache<String, Bitmap> bitmapCache;

    static {
        // Capacity is counted in bytes because sizeOf returns getByteCount: 50 << 20 = 52,428,800.
        // A 100×50 view with blur 10 gives a 120×70 ARGB_4444 bitmap, 8,400 px × 2 bytes = 16,800
        // bytes, so about 3,120 such entries fit.
        bitmapCache = new LruCache<String, Bitmap>(50 << 20) { // 50MB上限
            @Override
            public int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }

            @Override
            public void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                // This runs when an entry is evicted or replaced, so a painter still holding that
                // bitmap later finds it recycled. The isRecycled check in draw makes that painter
                // draw nothing instead of drawing a recycled bitmap.
                if (oldValue != null && !oldValue.isRecycled()) {
                    oldValue.recycle();
                }
            }
        };
    }

    public String cacheKey;

    /**
     * Delegates with an empty biz, so painters built here never match "waimai" and never touch the
     * shared cache.
     */
    public BitmapShadowPainter(ShadowStyle style, int width, int height, float[] radius) {
        this(style, width, height, radius, "");
        Object[] args = {style, new Integer(width), new Integer(height), radius};
        ChangeQuickRedirect changeQuickRedirect = BitmapShadowPainter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6969782)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6969782);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Object[] args = {canvas};
        ChangeQuickRedirect changeQuickRedirect = BitmapShadowPainter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11257876)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11257876);
            return;
        }
        // Worked example with blur 10 and offsetX 4: the hole sits at x=6 in the bitmap and the
        // shadow at x=10. Drawing at -10+4 = -6 moves the hole to 0, over the view, and the shadow
        // to 4.
        if(bitmap != null && !bitmap.isRecycled() && style != null) {
            canvas.drawBitmap(bitmap, -style.blurRadius + style.offsetX, -style.blurRadius + style.offsetY, null);
        }
    }

    /**
     * 生成阴影 Bitmap
     */
    @Nullable
    public final Bitmap renderShadowBitmap(ShadowStyle style, int width, int height, float[] radius) {
        Object[] args = {style, new Integer(width), new Integer(height), radius};
        ChangeQuickRedirect changeQuickRedirect = BitmapShadowPainter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8826251)) {
            return (Bitmap) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8826251);
        }
        //ARGB_8888每像素4字节
        //ARGB_4444每像素2字节

        int shadowBlurRadius = style.blurRadius;
        // 增大尺寸以容纳 blur 扩散区域
        int bitmapWidth = width + 2 * shadowBlurRadius;
        int bitmapHeight = height + 2 * shadowBlurRadius;

        // 创建绘制阴影的位图
        Bitmap bitmap;
        // createBitmap throws for a zero or negative size, for example width 0 with blur 0, and
        // can run out of memory. Both cases become a null result, and draw then paints nothing.
        try {
            bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_4444);
        } catch (Throwable e) {
            return null;
        }

        if (bitmap == null) {
            return null;
        }

        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(style.color);
        paint.setStyle(Paint.Style.FILL);
        // Fill and shadow share style.color, but the fill is clipped away below, so only the
        // blurred shadow layer reaches the bitmap.
        paint.setShadowLayer(style.blurRadius, style.offsetX, style.offsetY, style.color);

        Path path = new Path();
        RectF rectF = new RectF(
                shadowBlurRadius,
                shadowBlurRadius,
                shadowBlurRadius + width,
                shadowBlurRadius + height
        );
        path.addRoundRect(rectF, radius, Path.Direction.CW);
        // 平移画布以抵消阴影偏移
        // 位移不抵消，阴影会不对
        canvas.translate(-style.offsetX, -style.offsetY);
        // path 设置为 DIFFERENCE 操作，以达到取反操作：把 path 区域切走
        canvas.clipPath(path, Region.Op.DIFFERENCE);

        // Translate comes before clipPath, so the clip cuts exactly the translated shape at (blur
        // - offset). The shadow layer then shifts by +offset back to (blur, blur), centred in the
        // padding.
        canvas.drawPath(path, paint);

        return bitmap;
    }

    /**
     * 构建 Bitmap 缓存 key
     * 只含影响渲染结果的参数：几何尺寸、blur、offset、color、圆角
     */
    public final String buildCacheKey(ShadowStyle style, int width, int height, float[] radius) {
        Object[] args = new Object[4];
        args[0] = style;
        args[1] = new Integer(width);
        args[2] = new Integer(height);
        args[3] = radius;
        ChangeQuickRedirect changeQuickRedirect = BitmapShadowPainter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8107071)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8107071);
        }
        StringBuilder sb = new StringBuilder();
        // Example key: width 100, height 50, blur 10, offsets 4/4, opaque black and eight radii of
        // 8 give "100_50_10_4_4_-16777216_8.0_8.0_8.0_8.0_8.0_8.0_8.0_8.0". Colour is the signed
        // int, and every radii entry is appended.
        sb.append(width).append('_').append(height).append('_');
        sb.append(style.blurRadius).append('_').append(style.offsetX).append('_').append(style.offsetY).append('_');
        sb.append(style.color);
        for (float r : radius) {
            sb.append('_').append(r);
        }
        return sb.toString();
    }

    /**
     * 构造阴影 Bitmap（biz 为 "waimai" 且 sellEnabled 时使用 Bitmap 缓存）
     *
     * @param style  阴影 style（含 blur / offset / color）
     * @param width  布局宽度
     * @param height 布局高度
     * @param radius 四个圆角半径
     * @param biz    业务标识
     */
    public BitmapShadowPainter(ShadowStyle style, int width, int height, float[] radius, String biz) {
        Object[] args = new Object[5];
        args[0] = style;
        args[1] = new Integer(width);
        args[2] = new Integer(height);
        args[3] = radius;
        args[4] = biz;
        ChangeQuickRedirect changeQuickRedirect = BitmapShadowPainter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15977880)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15977880);
            return;
        }
        this.biz = "";
        this.style = style;
        this.setBiz(biz);

        // When this is false, cacheKey stays null and the painter keeps its own freshly rendered
        // bitmap.
        boolean useBitmapCache = "waimai".equals(getBiz()) && MachProConfig.getInstance().sellEnabled;

        if (useBitmapCache) {
            cacheKey = buildCacheKey(style, width, height, radius);
            bitmap = getCachedBitmap(cacheKey);
            // A hit shares a bitmap the cache owns with other painters, so nothing here may draw
            // into or recycle it.
            if (bitmap != null) return;
        }

        bitmap = renderShadowBitmap(style, width, height, radius);

        // A failed render is not cached, so the next painter with the same key renders again.
        if (useBitmapCache && bitmap != null) {
            bitmapCache.put(cacheKey, bitmap);
        }
    }

    @Nullable
    public final Bitmap getCachedBitmap(String cacheKey) {
        Object[] args = {cacheKey};
        ChangeQuickRedirect changeQuickRedirect = BitmapShadowPainter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7124009)) {
            return (Bitmap) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7124009);
        }
        return bitmapCache.get(cacheKey);
    }

    public String getBiz() {
        return biz;
    }

    public void setBiz(String biz) {
        this.biz = biz;
    }
}
