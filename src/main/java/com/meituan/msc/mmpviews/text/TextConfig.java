/*
 * Collects a text element's string and style values through the Builder and pushes them onto a
 * TextView in one applyTo call. Unset values are marked by sentinels: -1 for font style, font
 * weight and line count, NaN for letter spacing and line height, and a false flag for the
 * background. applyTo skips the NaN values and an unset background, treats a -1 style or weight as
 * plain, and guards the newer TextView setters behind API level checks.
 */
package com.meituan.msc.mmpviews.text;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

/** The text and style of a text element with a single plain string, applied straight to a text view. */
public class TextConfig {
    /**
     * Starts empty, so applying a config built without text clears the view's text.
     */
    private CharSequence text = "";
    /**
     * An ARGB int passed straight to setTextColor; the default 0 has zero alpha, which is fully
     * transparent.
     */
    private int color;
    /**
     * In pixels: applyTo uses COMPLEX_UNIT_PX, so no density or font-scale conversion happens
     * here.
     */
    private float fontSize;
    /**
     * -1 means not set; only a value equal to Typeface.ITALIC turns italics on.
     */
    private int fontStyle = -1;
    /**
     * -1 means not set; only a value equal to Typeface.BOLD makes the text bold, so any other
     * weight renders regular.
     */
    private int fontWeight = -1;
    /**
     * A Gravity value handed unchanged to setGravity.
     */
    private int textAlign;
    private float textShadowOffsetDx;
    private float textShadowOffsetDy;
    private float textShadowRadius;
    /**
     * The default 0 has zero alpha, so by default applyTo sets no shadow layer at all.
     */
    private int textShadowColor;
    private boolean notifyOnTextLayout;
    /**
     * Needed because every int, 0 included, is a valid colour; while this is false applyTo leaves
     * the view's background untouched.
     */
    private boolean backgroundColorSet;
    private int backgroundColor;
    private boolean underlineTextDecoration;
    private int underlineColor;
    private boolean lineThroughTextDecoration;
    private int lineThroughColor;
    private boolean overlineTextDecoration;
    private int overlineColor;
    /**
     * NaN keeps the view's current letter spacing; otherwise the value goes to setLetterSpacing,
     * which measures in ems.
     */
    private float letterSpacing = Float.NaN;
    /**
     * Passed to setBreakStrategy only on API 23 and up; ignored on older devices.
     */
    private int textBreakStrategy;
    private int justificationMode;
    /**
     * In pixels; NaN means unset, and it is applied only on API 28 and up.
     */
    private float lineHeight = Float.NaN;
    /**
     * -1 means no line limit.
     */
    private int numberOfLines = -1;
    /**
     * Null turns ellipsizing off when applied.
     */
    private TextUtils.TruncateAt ellipsizeLocation;

    public CharSequence getText() {
        return text;
    }

    /** Sets the text and its style on the view. */
    public void applyTo(TextView view) {
        // Each call overwrites text, colour, size, typeface style, gravity, decoration flags, line
        // limit and ellipsis, so a reused view keeps none of these from an earlier config.
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        // Example: fontWeight 1 (BOLD) and fontStyle 2 (ITALIC) give 1 | 2 = 3, bold italic; the
        // defaults -1 give 0, regular.
        int style = (fontWeight == Typeface.BOLD ? Typeface.BOLD : 0) | (fontStyle == Typeface.ITALIC ? Typeface.ITALIC : 0);
        // Passing the view's current typeface keeps its family and changes only the style.
        view.setTypeface(view.getTypeface(), style);
        view.setGravity(textAlign);
        // A shadow is drawn only in a visible colour.
        if (Color.alpha(textShadowColor) != 0) {
            view.setShadowLayer(textShadowRadius, textShadowOffsetDx, textShadowOffsetDy, textShadowColor);
        }
        if (backgroundColorSet) {
            view.setBackgroundColor(backgroundColor);
        }
        // Both decoration bits are cleared first so a decoration turned off since the last apply
        // is removed, while other paint flags such as anti-aliasing survive.
        int flags = view.getPaintFlags() & ~(Paint.UNDERLINE_TEXT_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        if (underlineTextDecoration) {
            flags |= Paint.UNDERLINE_TEXT_FLAG;
        }
        if (lineThroughTextDecoration) {
            flags |= Paint.STRIKE_THRU_TEXT_FLAG;
        }
        view.setPaintFlags(flags);
        if (!Float.isNaN(letterSpacing)) {
            view.setLetterSpacing(letterSpacing);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            view.setBreakStrategy(textBreakStrategy);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            view.setJustificationMode(justificationMode);
        }
        if (!Float.isNaN(lineHeight) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Rounded up because setLineHeight takes whole pixels: 20.3 becomes 21.
            view.setLineHeight((int) Math.ceil(lineHeight));
        }
        // -1 and Integer.MAX_VALUE both mean no line limit.
        view.setMaxLines(numberOfLines == -1 ? Integer.MAX_VALUE : numberOfLines);
        view.setEllipsize(ellipsizeLocation);
    }

    /**
     * Each setter writes straight into one TextConfig and returns the builder for chaining; build
     * hands back that same object, so setters called after build still change it.
     */
    public static class Builder {
        private final TextConfig config = new TextConfig();

        public Builder setText(CharSequence text) {
            config.text = text;
            return this;
        }

        public Builder setColor(int color) {
            config.color = color;
            return this;
        }

        public Builder setFontSize(float fontSize) {
            config.fontSize = fontSize;
            return this;
        }

        public Builder setFontStyle(int fontStyle) {
            config.fontStyle = fontStyle;
            return this;
        }

        public Builder setFontWeight(int fontWeight) {
            config.fontWeight = fontWeight;
            return this;
        }

        public Builder setTextAlign(int textAlign) {
            config.textAlign = textAlign;
            return this;
        }

        public Builder setTextShadowOffsetDx(float dx) {
            config.textShadowOffsetDx = dx;
            return this;
        }

        public Builder setTextShadowOffsetDy(float dy) {
            config.textShadowOffsetDy = dy;
            return this;
        }

        public Builder setTextShadowRadius(float radius) {
            config.textShadowRadius = radius;
            return this;
        }

        public Builder setTextShadowColor(int color) {
            config.textShadowColor = color;
            return this;
        }

        public Builder setNotifyOnTextLayout(boolean notify) {
            config.notifyOnTextLayout = notify;
            return this;
        }

        public Builder setBackgroundColorSet(boolean set) {
            config.backgroundColorSet = set;
            return this;
        }

        public Builder setBackgroundColor(int color) {
            config.backgroundColor = color;
            return this;
        }

        public Builder setUnderlineTextDecoration(boolean set) {
            config.underlineTextDecoration = set;
            return this;
        }

        public Builder setUnderlineColor(int color) {
            config.underlineColor = color;
            return this;
        }

        public Builder setLineThroughTextDecoration(boolean set) {
            config.lineThroughTextDecoration = set;
            return this;
        }

        public Builder setLineThroughColor(int color) {
            config.lineThroughColor = color;
            return this;
        }

        public Builder setOverlineTextDecoration(boolean set) {
            config.overlineTextDecoration = set;
            return this;
        }

        public Builder setOverlineColor(int color) {
            config.overlineColor = color;
            return this;
        }

        public Builder setLetterSpacing(float letterSpacing) {
            config.letterSpacing = letterSpacing;
            return this;
        }

        public Builder setTextBreakStrategy(int strategy) {
            config.textBreakStrategy = strategy;
            return this;
        }

        public Builder setJustificationMode(int mode) {
            config.justificationMode = mode;
            return this;
        }

        public Builder setLineHeight(float lineHeight) {
            config.lineHeight = lineHeight;
            return this;
        }

        public Builder setNumberOfLines(int numberOfLines) {
            config.numberOfLines = numberOfLines;
            return this;
        }

        public Builder setEllipsizeLocation(TextUtils.TruncateAt location) {
            config.ellipsizeLocation = location;
            return this;
        }

        public TextConfig build() {
            return config;
        }
    }
}
