/*
 * Paints a vertical gradient over the whole view with a thin dark rule along one edge, as an
 * overlay for a picker column. setColors stores both colors, builds a LinearGradient spanning the
 * current height and attaches it to backgroundPaint. onSizeChanged rebuilds the gradient from the
 * stored colors whenever the size changes, so colors set before layout (when getHeight() is 0)
 * still stretch over the real height once the view is measured. onDraw fills the bounds with
 * backgroundPaint, then draws the rule chosen by lineType with linePaint.
 */
package com.meituan.msc.mmpviews.msiviews.pickerview.pickercolumn;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.view.View;

import com.meituan.android.paladin.PaladinFacade;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class PickerCoverView extends View {
    public Paint backgroundPaint;
    public Paint linePaint;
    /**
     * Stays null until setColors or onSizeChanged first builds it.
     */
    public Shader gradientShader;
    public Rect clipRect;
    /**
     * Kept so onSizeChanged can rebuild the gradient; both colors are 0, fully transparent, until
     * setColors runs.
     */
    public
    @ColorInt
    int startColor;
    public
    @ColorInt
    int endColor;
    // 0 draws a line along the top edge, 1 along the bottom edge
    public
    @LineType
    int lineType;

    static {
        PaladinFacade.recordId(3677684784086609743L);
    }

    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.PARAMETER})
    public @interface LineType {
    }

    public PickerCoverView(@NonNull Context context) {
        super(context);
        initPaints();
    }

    /**
     * Called from the constructor before any drawing; backgroundPaint gets no color of its own, so
     * its fill comes only from the shader.
     */
    public final void initPaints() {
        backgroundPaint = new Paint();
        linePaint = new Paint();
        // ARGB with alpha 0x4d, roughly 30% opaque black; the rule uses the paint's default stroke
        // width.
        linePaint.setColor(0x4d000000);
        clipRect = new Rect();
    }

    /**
     * getHeight() is 0 before layout, which gives a zero-height gradient until onSizeChanged
     * replaces it.
     */
    public void setColors(@ColorInt int startColor, @ColorInt int endColor) {
        updateGradient(startColor, endColor, getHeight());
        backgroundPaint.setShader(gradientShader);
        invalidate();
    }

    public void updateGradient(int startColor, int endColor, int height) {
        this.startColor = startColor;
        this.endColor = endColor;
        // Runs top to bottom in local coordinates; with CLAMP, any pixel below y = height keeps
        // endColor. For example, height 200 puts startColor at y 0 and endColor at y 200.
        gradientShader = new LinearGradient(0, 0, 0, height, startColor, endColor, Shader.TileMode.CLAMP);
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The same Rect is reused each frame so onDraw allocates nothing; it covers the full
        // bounds.
        clipRect.set(0, 0, getWidth(), getHeight());
        canvas.drawRect(clipRect, backgroundPaint);
        // Any lineType other than 0 or 1 draws no rule; 0 is the field default, so a new view
        // shows the top rule.
        if (lineType == 0) {
            canvas.drawLine(0, 0, getWidth(), 0, linePaint);
        } else if (lineType == 1) {
            canvas.drawLine(0, getHeight(), getWidth(), getHeight(), linePaint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The shader is rebuilt here with the new height and attached to the paint again.
        updateGradient(startColor, endColor, h);
        backgroundPaint.setShader(gradientShader);
    }

    public void setLineType(@LineType int type) {
        lineType = type;
        invalidate();
    }
}
