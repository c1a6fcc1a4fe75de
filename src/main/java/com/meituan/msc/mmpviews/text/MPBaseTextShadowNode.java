/*
 * Base for text shadow nodes: props store colour, size, decoration and layout settings on each
 * node, and every change marks its layout dirty. spannedFromShadowNode walks a node's children
 * depth-first, appending raw text, recursing into nested text nodes and adding one placeholder per
 * inline view, while recording each node's spans with their ranges. The spans are set only after
 * the walk, once every range is known, and an optional callback may adjust the result. The walk
 * also resets containsImages and stores the placeholders' nodes by tag for the caller.
 */
package com.meituan.msc.mmpviews.text;

import android.graphics.Color;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;

import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.uimanager.NativeViewHierarchyOptimizer;
import com.meituan.msc.uimanager.ReactShadowNode;
import com.meituan.msc.uimanager.ReactShadowNodeImpl;
import com.meituan.msc.uimanager.annotations.ReactProp;
import com.meituan.msc.views.text.InlineViewPlaceholderSpan;
import com.meituan.msc.views.text.TextAttributes;
import com.meituan.msc.views.text.TextTransform;
import com.meituan.msc.views.text.TextViewManagerCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Text style shared by text nodes and the virtual text nodes nested in them; builds the styled
 * text of a node from its raw-text, nested-text and inline-view children.
 */
public abstract class MPBaseTextShadowNode extends MPLayoutShadowNode {
    /**
     * Null when built with the no-argument constructor; then post-processing is skipped.
     */
    public final @Nullable TextViewManagerCallback textViewManagerCallback;
    public TextAttributes textAttributes = new TextAttributes();

    /**
     * The is...Set flags decide whether a span is added at all; the colour fields alone don't.
     */
    public boolean isColorSet;
    public int color = Color.BLACK;
    public boolean isBackgroundColorSet;
    public int backgroundColor;
    /**
     * -1 is the default and what a value of 0 becomes.
     */
    public int numberOfLines = -1;
    public int textAlign = Gravity.NO_GRAVITY;
    /**
     * Below Android M there is no break strategy, so 0 is stored.
     */
    public int textBreakStrategy = Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? 0 : Layout.BREAK_STRATEGY_HIGH_QUALITY;
    public int hyphenationFrequency = Layout.HYPHENATION_FREQUENCY_NONE;
    /**
     * Likewise 0 below Android O.
     */
    public int justificationMode = Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? 0 : Layout.JUSTIFICATION_MODE_NONE;
    public boolean includeFontPadding = true;
    public boolean adjustsFontSizeToFit;
    public TextUtils.TruncateAt ellipsizeLocation = TextUtils.TruncateAt.END;
    /**
     * -1 means unset.
     */
    public int fontStyle = -1;
    public int fontWeight = -1;
    public float textShadowOffsetDx;
    public float textShadowOffsetDy;
    public float textShadowRadius;
    public int textShadowColor;
    public boolean isUnderlineTextDecorationSet;
    public int underlineColor;
    public boolean isLineThroughTextDecorationSet;
    public int lineThroughColor;
    public boolean isOverlineTextDecorationSet;
    public int overlineColor;
    public boolean containsImages;
    /**
     * Keyed by react tag; null when the last build didn't support inline views.
     */
    public @Nullable Map<Integer, ReactShadowNode> inlineViews;

    public MPBaseTextShadowNode() {
        this(null);
    }

    public MPBaseTextShadowNode(@Nullable TextViewManagerCallback textViewManagerCallback) {
        this.textViewManagerCallback = textViewManagerCallback;
    }

    public boolean isTextNode() {
        return false;
    }

    public boolean isContainer() {
        return true;
    }

    /** Text or style changed: the text has to be built and measured again. */
    public void markTextDirty() {
        // Goes to the layout engine only; no update flag is set.
        dirty();
    }

    /**
     * Builds the styled text of node: raw text children as they are (with the node's text
     * transform), nested text nodes with their own style, and, when supportsInlineViews, other
     * children as placeholders kept in {@link #inlineViews} by tag. text, when given, goes first.
     */
    public Spannable spannedFromShadowNode(MPBaseTextShadowNode node, @Nullable String text, boolean supportsInlineViews,
                                           @Nullable NativeViewHierarchyOptimizer optimizer) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // Each entry is {start, end, span}. A node adds its own entries after walking its
        // children, so children's entries come before their parent's.
        List<Object[]> ops = new ArrayList<>();
        Map<Integer, ReactShadowNode> views = supportsInlineViews ? new HashMap<Integer, ReactShadowNode>() : null;
        // The leading text gets the node's text transform but lies before the node's span range,
        // so none of the node's spans cover it.
        if (text != null) {
            sb.append(TextTransform.apply(text, node.textAttributes.getTextTransform()));
        }
        buildSpannedFromShadowNode(node, sb, ops, views);
        // Overwritten on every build, so nothing from an earlier build lingers.
        node.containsImages = false;
        node.inlineViews = views;
        // Spans are set from the innermost node out, so an inner style wins over its parent's.
        for (int i = ops.size() - 1; i >= 0; i--) {
            // Walking the list backwards sets the outermost node's spans first. For red "ab" with
            // an underlined child "cd", the list holds underline [2,4) then colour [0,4); colour
            // is set first, then underline.
            Object[] op = ops.get(i);
            sb.setSpan(op[2], (Integer) op[0], (Integer) op[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (node.textViewManagerCallback != null) {
            node.textViewManagerCallback.onPostProcessSpannable(sb);
        }
        return sb;
    }

    private static void buildSpannedFromShadowNode(MPBaseTextShadowNode node, SpannableStringBuilder sb, List<Object[]> ops,
                                                   @Nullable Map<Integer, ReactShadowNode> views) {
        // Start of this node's range; text from earlier siblings and the parent lies before it.
        int start = sb.length();
        for (int i = 0; i < node.getChildCount(); i++) {
            ReactShadowNodeImpl child = node.getChildAt(i);
            if (child instanceof MPRawTextShadowNode) {
                // Raw text takes this node's transform; a nested node's raw text takes that node's
                // own.
                String text = TextTransform.apply(((MPRawTextShadowNode) child).getText(), node.textAttributes.getTextTransform());
                if (text != null) {
                    sb.append(text);
                }
            } else if (child instanceof MPBaseTextShadowNode) {
                buildSpannedFromShadowNode((MPBaseTextShadowNode) child, sb, ops, views);
            } else if (views != null) {
                // An inline view takes one placeholder character at its laid-out size.
                int childStart = sb.length();
                sb.append("0");
                // The layout size is rounded up: 20.2 by 10 gives a 21 by 10 placeholder.
                ops.add(new Object[]{childStart, sb.length(), new InlineViewPlaceholderSpan(child.getReactTag(),
                        (int) Math.ceil(child.getLayoutWidth()), (int) Math.ceil(child.getLayoutHeight()))});
                views.put(child.getReactTag(), child);
            }
            // Every child is marked seen, including ones left out of the text because inline views
            // aren't supported.
            child.markUpdateSeen();
        }
        int end = sb.length();
        // A node whose range is empty adds no spans, so no zero-length spans are made.
        if (end > start) {
            if (node.isColorSet) {
                ops.add(new Object[]{start, end, new ForegroundColorSpan(node.color)});
            }
            if (node.isBackgroundColorSet) {
                ops.add(new Object[]{start, end, new BackgroundColorSpan(node.backgroundColor)});
            }
            // NaN means no size was set; then no size span is added and any enclosing size
            // applies.
            if (!Float.isNaN(node.textAttributes.fontSize)) {
                ops.add(new Object[]{start, end, new AbsoluteSizeSpan(node.textAttributes.getEffectiveFontSize())});
            }
            if (node.isUnderlineTextDecorationSet) {
                ops.add(new Object[]{start, end, new UnderlineSpan()});
            }
            if (node.isLineThroughTextDecorationSet) {
                ops.add(new Object[]{start, end, new StrikethroughSpan()});
            }
        }
        // Marked after its children, whether or not it added spans.
        node.markUpdateSeen();
    }

    @ReactProp(name = "color")
    public void setColor(@Nullable String color) {
        // Null or empty clears the flag; the last parsed colour stays in color but is not used.
        isColorSet = !TextUtils.isEmpty(color);
        if (isColorSet) {
            try {
                this.color = Color.parseColor(color);
            } catch (IllegalArgumentException e) {
                // An unparseable colour counts as unset instead of throwing.
                isColorSet = false;
            }
        }
        markTextDirty();
    }

    @ReactProp(name = "fontSize", defaultFloat = Float.NaN)
    public void setFontSize(float fontSize) {
        // NaN, the default, leaves the size to enclosing text.
        textAttributes.fontSize = fontSize;
        markTextDirty();
    }

    @ReactProp(name = "letterSpacing", defaultFloat = Float.NaN)
    public void setLetterSpacing(float letterSpacing) {
        textAttributes.letterSpacing = letterSpacing;
        markTextDirty();
    }

    @ReactProp(name = "numberOfLines", defaultInt = -1)
    public void setNumberOfLines(int numberOfLines) {
        // 0 is stored as -1, the same as the default.
        this.numberOfLines = numberOfLines == 0 ? -1 : numberOfLines;
        markTextDirty();
    }

    @ReactProp(name = "textDecorationLine")
    public void setTextDecorationLine(@Nullable String textDecorationLine) {
        // Substring checks, so "underline line-through" sets both flags and any other value clears
        // both.
        isUnderlineTextDecorationSet = textDecorationLine != null && textDecorationLine.contains("underline");
        isLineThroughTextDecorationSet = textDecorationLine != null && textDecorationLine.contains("line-through");
        markTextDirty();
    }
}
