/*
 * Builds a rounded-rect Path and a Paint with a shadow layer once, in the constructor. draw paints
 * that path each time, so both the shape fill and its shadow appear in style.color.
 */
package com.sankuai.waimai.mach.widget.decorations;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Android 9.0 及以上使用，直接用带阴影层的 Paint 绘制圆角矩形 Path 来生成阴影
 */
public class PathShadowPainter implements ShadowPainter {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(1542040788043181907L);
    }

    public ShadowStyle style;
    public Paint paint;
    public Path path;

    public String biz;

    public PathShadowPainter(ShadowStyle style, int width, int height, float[] radius) {
        Object[] args = {style, new Integer(width), new Integer(height), radius};
        ChangeQuickRedirect changeQuickRedirect = PathShadowPainter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1320009)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1320009);
            return;
        }
        this.biz = "";
        this.style = style;

        paint = new Paint();
        paint.setColor(this.style.color);
        paint.setAntiAlias(true);
        paint.setShadowLayer(this.style.blurRadius, this.style.offsetX, this.style.offsetY, this.style.color);

        // Each side is pulled in by the offset, and the shadow layer then shifts the shape by
        // +offset. Example: width 100 and offsetX 4 give a shape spanning 4..96 and a shadow
        // spanning 8..100, reaching the view's right edge.
        RectF rectF = new RectF(
            this.style.offsetX,
            this.style.offsetY,
            width - this.style.offsetX,
            height - this.style.offsetY
        );
        path = new Path();
        path.addRoundRect(rectF, radius, Path.Direction.CW);
    }

    @Override
    public void draw(Canvas canvas) {
        Object[] args = {canvas};
        ChangeQuickRedirect changeQuickRedirect = PathShadowPainter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7263260)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7263260);
            return;
        }
        canvas.drawPath(path, paint);
    }
}
