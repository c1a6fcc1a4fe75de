/*
 * Measures rich text for the layout engine. The "nodes" prop is parsed from HTML into a Spanned,
 * and measure turns that text into a width and a height using one of three layouts. Which one is
 * chosen depends on whether the text is boring, meaning a single simple line, and on whether it
 * fits the offered width. When it does not fit, a wrapped StaticLayout is compared with the layout
 * a TextView builds, and the taller one wins. Before each update the parsed text is queued as
 * extra data so the view manager can set it on the view.
 */
package com.meituan.msc.mmpviews.richtext;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.Build;
import android.text.BoringLayout;
import android.text.Html;
import android.text.Layout;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.widget.TextView;

import com.meituan.android.msc.yoga.YogaConstants;
import com.meituan.android.msc.yoga.YogaMeasureFunction;
import com.meituan.android.msc.yoga.YogaMeasureMode;
import com.meituan.android.msc.yoga.YogaMeasureOutput;
import com.meituan.android.msc.yoga.YogaNode;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.uimanager.UIViewOperationQueue;
import com.meituan.msc.uimanager.annotations.ReactProp;
import com.meituan.msc.views.text.TextAttributes;

/**
 * Shadow node for rich text; measures the HTML content set through "nodes"
 */
public class MPRichTextShadowNode extends MPLayoutShadowNode implements YogaMeasureFunction {
    /**
     * One paint is shared by every instance; measure resets its text size from the node's own
     * attributes before each use.
     */
    public static final TextPaint textPaint;

    static {
        PaladinFacade.recordId(2788323813961775771L);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    }

    public int breakStrategy;
    public int hyphenationFrequency;
    public int justificationMode;
    public boolean includePad;
    public TextAttributes textAttributes = new TextAttributes();
    public int maxLines = 0;
    public Spanned text;

    @SuppressLint("InlinedApi")
    public MPRichTextShadowNode() {
        // Below API 23 the simple break strategy is used; from API 23 on, the high-quality one is
        // used.
        this.breakStrategy = Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? Layout.BREAK_STRATEGY_SIMPLE : Layout.BREAK_STRATEGY_HIGH_QUALITY;
        this.hyphenationFrequency = Layout.HYPHENATION_FREQUENCY_NONE;
        this.justificationMode = Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? Layout.JUSTIFICATION_MODE_NONE : Layout.JUSTIFICATION_MODE_NONE;
        // Font padding is included, so each layout height includes the extra top and bottom
        // padding the font reports.
        this.includePad = true;
        // Registering itself makes the layout engine call measure for this node's size.
        setMeasureFunction(this);
    }

    @Override
    @SuppressLint("WrongConstant")
    public long measure(YogaNode node, float width, YogaMeasureMode widthMode, float height, YogaMeasureMode heightMode) {
        TextPaint textPaint = MPRichTextShadowNode.textPaint;
        textPaint.setTextSize(textAttributes.getEffectiveFontSize());

        // When no text has been set yet, the node measures as empty until setNodes runs.
        Spanned text = this.text;
        if (text == null) {
            return YogaMeasureOutput.make(0, 0);
        }
        // isBoring returns null for text that cannot be laid out as one simple line; only for such
        // text is the unwrapped desired width computed, and otherwise it stays NaN.
        BoringLayout.Metrics boring = BoringLayout.isBoring(
                text,
                textPaint);

        float desiredWidth = boring == null
                ? Layout.getDesiredWidth(text, textPaint)
                : Float.NaN;

        // A negative width is treated like an undefined one
        boolean unconstrainedWidth = widthMode == YogaMeasureMode.UNDEFINED || width < 0;

        int layoutHeight = 0;
        Layout layout;

        Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
        // Non-boring text that has no width limit, or whose desired width fits, is laid out at its
        // own width rounded up; for example, a desired width of 120.3 with 200 available gives a
        // hint width of 121.
        if (boring == null &&
                (unconstrainedWidth ||
                        (!YogaConstants.isUndefined(desiredWidth) &&
                                desiredWidth <= width))) {
            int hintWidth = (int) Math.ceil(desiredWidth);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                //noinspection deprecation
                layout = new StaticLayout(
                        text,
                        textPaint,
                        hintWidth,
                        alignment,
                        1.f,
                        0.f,
                        includePad);
            } else {
                StaticLayout.Builder builder = StaticLayout.Builder.obtain(
                        text,
                        0,
                        text.length(),
                        textPaint,
                        hintWidth)
                        .setAlignment(alignment)
                        .setLineSpacing(0.f, 1.f)
                        .setIncludePad(includePad)
                        .setBreakStrategy(breakStrategy)
                        .setHyphenationFrequency(hyphenationFrequency);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    builder.setJustificationMode(justificationMode);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // A failure here is only logged, and the builder still produces a layout.
                    try {
                        builder.setUseLineSpacingFromFallbacks(true);
                    } catch (Throwable e) {
                        MSCLogger.warn("[ReactTextShadowNode@measure]", null, e);
                    }
                }

                layout = builder.build();
            }
        } else if (
                boring != null &&
                        (unconstrainedWidth || boring.width <= width)) {
            layout = BoringLayout.make(
                    text,
                    textPaint,
                    boring.width,
                    alignment,
                    1.f,
                    0.f,
                    boring,
                    includePad);
        } else {
            // The text is wider than allowed, so it wraps at the offered width truncated to an
            // int, with normal hyphenation rather than the field value.
            Layout layoutB;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                //noinspection deprecation
                layoutB = new StaticLayout(
                        text,
                        textPaint,
                        (int) width,
                        alignment,
                        1.f,
                        0.f,
                        includePad);
            } else {
                StaticLayout.Builder builder = StaticLayout.Builder.obtain(
                        text,
                        0,
                        text.length(),
                        textPaint,
                        (int) width)
                        .setAlignment(alignment)
                        .setLineSpacing(0.f, 1.f)
                        .setIncludePad(includePad)
                        .setBreakStrategy(breakStrategy)
                        .setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NORMAL);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    try {
                        builder.setUseLineSpacingFromFallbacks(true);
                    } catch (Throwable e) {
                        MSCLogger.error("[ReactTextShadowNode@measure]", null, e);
                    }
                }

                layoutB = builder.build();
            }
            // For example, if the StaticLayout is 60 px tall and the TextView layout is 72 px, the
            // 72 px layout is used.
            Layout newLayout = createLayoutForWidth(layoutB.getWidth());
            // Use the TextView layout only when it is taller than the static one
            if (newLayout == null || layoutB.getHeight() >= newLayout.getHeight()) {
                layout = layoutB;
            } else {
                layout = newLayout;
            }

            // Setting the height here makes the block below skip, so the width stays that of the
            // chosen wrapped layout.
            layoutHeight = layout.getHeight();
        }

        int layoutWidth = layout.getWidth();
        // Only the first two branches arrive here with a height of 0 (or a wrapped layout that
        // measured 0). measureTextWidth returns -1 when it has no layout, so max then keeps the
        // layout width.
        if (layoutHeight == 0) {
            layoutHeight = layout.getHeight();
            layoutWidth = Math.max(measureTextWidth(), layoutWidth);
        }
        return YogaMeasureOutput.make(layoutWidth, layoutHeight);
    }

    /**
     * Builds a throwaway TextView on the application context and fixes its width. Measuring with
     * both specs 0, which means unspecified, makes it build the layout it would use itself.
     * Returns null when no text is set.
     */
    public final Layout createLayoutForWidth(int width) {
        TextView textViewForLayout = new TextView(this.getThemedContext().getApplicationContext());
        if (this.text == null) {
            return null;
        } else {
            textViewForLayout.setWidth(width);
            textViewForLayout.setText(this.text);
            textViewForLayout.measure(0, 0);

            return textViewForLayout.getLayout();
        }
    }

    /**
     * Same as above but without a fixed width, so the result is the TextView's natural width; -1
     * when there is no text or no layout.
     */
    public final int measureTextWidth() {
        TextView textViewForMeasure = new TextView(this.getThemedContext().getApplicationContext());
        if (this.text == null) {
            return -1;
        } else {
            textViewForMeasure.setText(this.text);
            textViewForMeasure.measure(0, 0);
            return textViewForMeasure.getLayout() != null ?  textViewForMeasure.getLayout().getWidth() : -1;
        }
    }

    @Override
    public void onPrepareUpdate(UIViewOperationQueue uiViewOperationQueue) {
        super.onPrepareUpdate(uiViewOperationQueue);

        // The text may be null here; the view manager applies only Spannable extra data.
        uiViewOperationQueue.enqueueUpdateExtraData(this.getReactTag(), this.text);
    }

    @ReactProp(name = "nodes")
    public void setNodes(String nodes) {
        // API 24 and above use the overload that takes flags; older versions only offer the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            this.text = Html.fromHtml(nodes, 256);
        } else {
            this.text = Html.fromHtml(nodes);
        }
    }
}
