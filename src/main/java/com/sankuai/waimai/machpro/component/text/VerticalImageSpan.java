/*
 * ImageSpan that adds top and centre alignment; getSize and draw must agree on both the drawable
 * and the alignment value. getSize rewrites the line's font metrics to make room for the image and
 * returns its width, and draw translates the canvas to place it, both using the drawable from
 * getCachedDrawable.
 */
package com.sankuai.waimai.machpro.component.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.style.ImageSpan;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

/**
 * ImageSpan that can align the image to the top of the line or center it vertically.
 */
public class VerticalImageSpan
        extends ImageSpan
{
    static {
        PaladinFacade.recordId(3326607278440434529L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Cache the drawable for performance.
     */
    public WeakReference<android.graphics.drawable.Drawable> cachedDrawable;

    /**
     * Returns the drawable held in cachedDrawable, calling getDrawable and re-caching when there
     * is no reference yet or it has been cleared, so draw and getSize share one instance while it
     * stays reachable.
     */
    public final android.graphics.drawable.Drawable
    getCachedDrawable()
    {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 15627888)) {
            return (android.graphics.drawable.Drawable) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 15627888);
        }

        WeakReference<android.graphics.drawable.Drawable> wr = cachedDrawable;
        android.graphics.drawable.Drawable d = null;

        if (wr != null)
            d = wr.get();

        if (d == null)
        {
            d = getDrawable();
            cachedDrawable = new WeakReference<>(d);
        }

        return d;
    }

    /**
     * Draw the top- or center-aligned ImageSpan.
     */
    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {

        if (PatchProxy.isSupport(new Object[]{canvas, text, new Integer(start), new Integer(end), new Float(x), new Integer(top), new Integer(y), new Integer(bottom), paint}, this, changeQuickRedirect, 10618512)) {
            PatchProxy.accessDispatch(new Object[]{canvas, text, start, end, x, top, y, bottom, paint}, this, changeQuickRedirect, 10618512);
            return;
        }

        int verticalAlignment = mVerticalAlignment;
        if (verticalAlignment == 1 || verticalAlignment == 0) { // ALIGN_BASELINE, ALIGN_BOTTOM
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
            return;
        }

        android.graphics.drawable.Drawable drawable = getCachedDrawable();
        // Saving first lets restore undo the translate, so later drawing on this canvas is not
        // shifted.
        canvas.save();
        // Free space in the line below the image: with top 10, bottom 50 and a 20 px image this is
        // 20.
        int align = bottom - top - drawable.getBounds().height();

        if (verticalAlignment == 2) { // align to top
            align = top;
        } else if (verticalAlignment == 3) { // center vertically
            // Centring adds half the free space to top, 10 + 20/2 = 20 in the example, leaving 10
            // px above and below the image.
            align = top + align/2;
        } else {
            // Any other value draws the image at canvas y 0 rather than relative to the line.
            align = 0;
        }

        canvas.translate(x, align);
        drawable.draw(canvas);
        canvas.restore();
    }

    /**
     * Override function to provide the size of the span. This handles potentially missing
     * fontmetrics.
     */
    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end,
                       Paint.FontMetricsInt fm) {

        if (PatchProxy.isSupport(new Object[]{paint, text, new Integer(start), new Integer(end), fm}, this, changeQuickRedirect, 8622593)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{paint, text, start, end, fm}, this, changeQuickRedirect, 8622593);
        }

        int verticalAlignment = mVerticalAlignment;
        if (verticalAlignment == 1 || verticalAlignment == 0) { // ALIGN_BASELINE, ALIGN_BOTTOM
            return super.getSize(paint, text, start, end, fm);
        }

        android.graphics.drawable.Drawable drawable = getCachedDrawable();
        Rect bounds = drawable.getBounds();

        // When fm is null only the width is returned and line metrics are left alone.
        if (fm != null) {
            // Update FontMetricsInt if required
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = bounds.height();

            if (mVerticalAlignment == 2) { // align to top
                // Example: a 30 px image with a 20 px font gives ascent and top -30, descent and
                // bottom -10, so the metrics span exactly the font height, all above the baseline.
                fm.ascent = -drHeight;
                fm.top = fm.ascent;
                fm.bottom = fontHeight - drHeight;
                fm.descent = fm.bottom;
            } else {
                // Example: a 30 px image with a 20 px font gives centerY 15, fontCenterY 10,
                // ascent and top -25, descent and bottom 5, spanning the image height centred
                // fontCenterY above the baseline.
                int centerY = drHeight / 2;
                int fontCenterY = fontHeight / 2;
                int offset = centerY - fontCenterY;
                fm.ascent = -(centerY + fontCenterY);
                fm.top = fm.ascent;
                fm.bottom = offset;
                fm.descent = fm.bottom;
            }
        }

        // Width is bounds.right, which equals the image width only when its bounds start at 0.
        return bounds.right;
    }

    public VerticalImageSpan(@NonNull Drawable b, int verticalAlignment) {
        // 0 (bottom) and 1 (baseline) fall back to ImageSpan; 2 aligns to the top, 3 centers.
        super(b, verticalAlignment);

        if (PatchProxy.isSupport(new Object[]{b, new Integer(verticalAlignment)}, this, changeQuickRedirect, 15958594)) {
            PatchProxy.accessDispatch(new Object[]{b, new Integer(verticalAlignment)}, this, changeQuickRedirect, 15958594);
            return;
        }

    }
}
