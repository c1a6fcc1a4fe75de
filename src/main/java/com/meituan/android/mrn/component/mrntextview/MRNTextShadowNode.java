/*
 * Shadow node for MRN text that can rewrite text before layout. The manager passes fixed feature
 * flags into the constructor, and the two props decide per node whether mixed arrangement and the
 * title line-break rule apply. The overrides then either return the input untouched or send it
 * through TextArrangementUtil or a StaticLayout-based line-break helper. Both setters call
 * markUpdated only when the value really changes.
 */
package com.meituan.android.mrn.component.mrntextview;

import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.views.text.ReactTextShadowNode;

public class MRNTextShadowNode extends ReactTextShadowNode {
    /**
     * Set only through setUseMixedArrangement, so it stays false unless both manager-supplied
     * flags are true.
     */
    public boolean useMixedArrangement;
    public boolean useTitleLinebreakRule;
    public boolean fixLineBreakWidthPercent;
    public boolean fixLineBreakWidthZero;
    public boolean newLineBreak;
    public boolean supportUseMixedArrangement;
    public boolean enableUseMixedArrangement;

    public MRNTextShadowNode(boolean enableFixLineBreakWidthPercent,boolean enableFixLineBreakWidthZero,boolean enableNewLineBreak,boolean support,boolean enable) {
        useTitleLinebreakRule = false;

        this.fixLineBreakWidthPercent = enableFixLineBreakWidthPercent;
        this.fixLineBreakWidthZero = enableFixLineBreakWidthZero;
        this.newLineBreak = enableNewLineBreak;
        this.supportUseMixedArrangement = support;
        this.enableUseMixedArrangement = enable;
    }

    @Override
    public String b(String text) {
        // All three flags must be true; the first two are fixed by the manager at construction.
        if(supportUseMixedArrangement && enableUseMixedArrangement && useMixedArrangement){
            return TextArrangementUtil.arrange(text);
        } else {
            return text;
        }
    }

    @Override
    public Spannable n(Spannable sourceText, float widthConstraint, TextPaint paint) {
        if (!useTitleLinebreakRule) {
            return sourceText;
        }

        // For example, with the percent flag on and a layout width of 120.7, the width becomes
        // 120. With the flag off, a non-NaN constraint is used ahead of the layout width. Screen
        // width is the last fallback when the widths are NaN.
        int width;
        if (fixLineBreakWidthPercent) {
            if (Float.isNaN(getLayoutWidth())) {
                width = getScreenWidth();
            } else {
                width = (int) getLayoutWidth();
            }
        } else {
            if (Float.isNaN(widthConstraint)) {
                if (Float.isNaN(getLayoutWidth())) {
                    width = getScreenWidth();
                } else {
                    width = (int) getLayoutWidth();
                }
            } else {
                width = (int) widthConstraint;
            }
        }

        // A width of zero or less returns the text as-is; for example, a layout width of 0.4
        // truncates to 0.
        if (fixLineBreakWidthZero && width <= 0) {
            return sourceText;
        }

        // Lay out the text at the resolved width to find its line breaks
        StaticLayout layout;

        // StaticLayout.Builder exists from API 23. Older versions use the constructor with normal
        // alignment, spacing multiplier 1, extra spacing 0 and the inherited font padding setting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            layout = StaticLayout.Builder
                    .obtain(sourceText, 0, sourceText.length(), paint, width)
                    .build();
        } else {
            layout = new StaticLayout(
                    sourceText,
                    paint,
                    width,
                    Layout.Alignment.ALIGN_NORMAL,
                    1.f,
                    0.f,
                    mIncludeFontPadding);
        }
        if (newLineBreak) {
            // useTitleLinebreakRule is always true here because of the early return at the top.
            return CharClassifier.insertLineBreakByRules(sourceText, layout, useTitleLinebreakRule);
        } else {
            return LineBreakSpacer.insertLineBreak(sourceText, layout, useTitleLinebreakRule);
        }
    }

    @ReactProp(name = "useMixedArrangement")
    public void setUseMixedArrangement(boolean enable){
        // The prop is ignored unless both manager flags allow it, so the node's own value cannot
        // switch mixed arrangement on.
        if (supportUseMixedArrangement && enableUseMixedArrangement && enable != useMixedArrangement) {
            useMixedArrangement = enable;
            markUpdated();
        }
    }

    @ReactProp(name = "useTitleLinebreakRule")
    public void setUseTitleLinebreakRule(boolean enable) {
        if (enable != useTitleLinebreakRule) {
            useTitleLinebreakRule = enable;
            markUpdated();
        }
    }
}
