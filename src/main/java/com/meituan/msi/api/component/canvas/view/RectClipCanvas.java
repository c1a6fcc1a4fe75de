/*
 * Wraps a Canvas around a bitmap that it keeps in a public field, so the pixels can later be cut
 * down to a rectangle in place, and the target bitmap can be swapped. clipToRect copies the
 * current pixels through a clip into a scratch bitmap, wipes the original and then draws the copy
 * back onto it. setBitmap replaces the target and recycles the bitmap it held before, so the
 * canvas acts as owner of any bitmap handed to it through that method.
 */
package com.meituan.msi.api.component.canvas.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 持有当前位图的Canvas，支持按矩形区域对位图内容进行裁剪。
 */
public final class RectClipCanvas extends Canvas {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(18769800573136975L);
    }

    // 画布当前绑定的位图
    public Bitmap bitmap;

    public RectClipCanvas() {
        super();
    }
    public RectClipCanvas(Bitmap bitmap) {
        super(bitmap);
        // When a patch is registered for this method, the call is handed to it and the body below
        // is skipped; the same guard recurs across these classes.
        if (PatchProxy.isSupport(new Object[]{bitmap}
                , this, changeQuickRedirect, 5329747)) {
            PatchProxy.accessDispatch(new Object[]{bitmap}
                    , this, changeQuickRedirect, 5329747);
            return;
        }
        this.bitmap = bitmap;
    }

    /**
     * 将当前位图按矩形区域裁剪后写入新位图，清空原位图，再把结果绘制回画布。
     * @param left 左边界
     * @param top 上边界
     * @param right 右边界
     * @param bottom 下边界
     */
    public final void clipToRect(float left, float top, float right, float bottom) {
        if (PatchProxy.isSupport(new Object[]{left, top, right, bottom}
                , this, changeQuickRedirect, 14358155)) {
            PatchProxy.accessDispatch(new Object[]{left, top, right, bottom}
                    , this, changeQuickRedirect, 14358155);
            return;
        }

        // A null or recycled bitmap makes the call a no-op.
        if (bitmap != null && !bitmap.isRecycled()) {
            RectF clipRectF = new RectF(left, top, right, bottom); // 区域裁剪
            RectF bound = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            Region.Op op = Region.Op.XOR;
            // The scratch bitmap has the same size as the source, so drawing at 0,0 lines the
            // pixels up one to one.
            Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(newBitmap);
            canvas.clipRect(clipRectF); // 区域裁剪
            // From API 28, clipRect accepts only the intersect and difference ops, so the XOR form
            // is kept to older releases. On newer releases the second call simply intersects the
            // clip with the bitmap bounds.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {  // 外部图层裁剪
                canvas.clipRect(bound);
            } else {
                canvas.clipRect(bound, op);
            }
            canvas.drawBitmap(bitmap, 0f, 0f, null);
            if (!newBitmap.isRecycled()) {
                // The original is cleared to transparent first, and this canvas draws into it, so
                // drawing the scratch copy back leaves only the clipped pixels. The scratch bitmap
                // is then recycled.
                bitmap.eraseColor(Color.TRANSPARENT);
                drawBitmap(newBitmap, 0f, 0f, null);
                newBitmap.recycle();
            }
        }
    }


    @Override
    public final void setBitmap(Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}
                , this, changeQuickRedirect, 13506588)) {
            PatchProxy.accessDispatch(new Object[]{bitmap}
                    , this, changeQuickRedirect, 13506588);
            return;
        }

        // Passing the bitmap already held is ignored, so it is not recycled while still in use. A
        // null still goes through and frees the old bitmap.
        if (bitmap == null || !bitmap.equals(this.bitmap)) {
            super.setBitmap(bitmap);
            if (this.bitmap != null && !this.bitmap.isRecycled()) {
                this.bitmap.recycle();
            }
            this.bitmap = bitmap;
        }
    }

}
