// Stand-in for the React Native renderer's ReactBaseTextShadowNode.
package com.facebook.react.views.text;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.facebook.react.uimanager.LayoutShadowNode;
import com.facebook.react.uimanager.NativeViewHierarchyOptimizer;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.ReactShadowNodeImpl;
import com.facebook.react.uimanager.annotations.ReactProp;

/** The shadow node of a text, with its text props. */
public abstract class ReactBaseTextShadowNode extends LayoutShadowNode {
    public static final int UNSET = -1;

    /** Whether text layouts keep the font's extra top and bottom padding (includeFontPadding). */
    protected boolean mIncludeFontPadding = true;
    protected int mFontSize = UNSET;
    protected boolean mIsColorSet;
    protected int mColor;
    protected int mFontStyle = UNSET;
    protected int mFontWeight = UNSET;

    @ReactProp(name = "fontSize", defaultFloat = Float.NaN)
    public void setFontSize(float fontSize) {
        mFontSize = Float.isNaN(fontSize) ? UNSET : (int) Math.ceil(PixelUtil.toPixelFromSP(fontSize));
        markUpdated();
    }

    @ReactProp(name = "color", customType = "Color")
    public void setColor(Integer color) {
        mIsColorSet = color != null;
        if (mIsColorSet) {
            mColor = color;
        }
        markUpdated();
    }

    /** "bold" and "500".."900" are bold, "normal" and "100".."400" are not. */
    @ReactProp(name = "fontWeight")
    public void setFontWeight(String fontWeight) {
        int weight = UNSET;
        if ("bold".equals(fontWeight)) {
            weight = Typeface.BOLD;
        } else if ("normal".equals(fontWeight)) {
            weight = Typeface.NORMAL;
        } else if (fontWeight != null && fontWeight.length() == 3 && fontWeight.endsWith("00")
                && fontWeight.charAt(0) >= '1' && fontWeight.charAt(0) <= '9') {
            weight = fontWeight.charAt(0) >= '5' ? Typeface.BOLD : Typeface.NORMAL;
        }
        mFontWeight = weight;
        markUpdated();
    }

    @ReactProp(name = "fontStyle")
    public void setFontStyle(String fontStyle) {
        mFontStyle = "italic".equals(fontStyle) ? Typeface.ITALIC : "normal".equals(fontStyle) ? Typeface.NORMAL : UNSET;
        markUpdated();
    }

    /**
     * The text of the node and its children with their styles as spans: raw text children add their
     * text, nested text nodes add theirs with their own styles, inline images add one character
     * carrying their image span. text (may be null) goes first.
     */
    protected static Spannable c(ReactBaseTextShadowNode textShadowNode, String text, boolean supportsInlineViews,
            NativeViewHierarchyOptimizer nativeViewHierarchyOptimizer) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (text != null) {
            sb.append(text);
        }
        buildSpannedFromShadowNode(textShadowNode, sb);
        return sb;
    }

    private static void buildSpannedFromShadowNode(ReactBaseTextShadowNode node, SpannableStringBuilder sb) {
        int start = sb.length();
        // Children of any other type are skipped, and supportsInlineViews and the optimizer are
        // ignored; React Native adds an inline-view placeholder span or throws for such children.
        for (int i = 0; i < node.getChildCount(); i++) {
            ReactShadowNodeImpl child = node.getChildAt(i);
            if (child instanceof ReactRawTextShadowNode) {
                String childText = ((ReactRawTextShadowNode) child).getText();
                if (childText != null) {
                    sb.append(childText);
                }
            } else if (child instanceof ReactBaseTextShadowNode) {
                buildSpannedFromShadowNode((ReactBaseTextShadowNode) child, sb);
            } else if (child instanceof ReactTextInlineImageShadowNode) {
                int imageStart = sb.length();
                sb.append("I");
                sb.setSpan(((ReactTextInlineImageShadowNode) child).buildInlineImageSpan(), imageStart, sb.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        int end = sb.length();
        if (end <= start) {
            return;
        }
        if (node.mFontSize != UNSET) {
            sb.setSpan(new AbsoluteSizeSpan(node.mFontSize), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (node.mIsColorSet) {
            sb.setSpan(new ForegroundColorSpan(node.mColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (node.mFontWeight != UNSET || node.mFontStyle != UNSET) {
            int style = (node.mFontWeight == Typeface.BOLD ? Typeface.BOLD : 0) | (node.mFontStyle == Typeface.ITALIC ? Typeface.ITALIC : 0);
            sb.setSpan(new StyleSpan(style), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
