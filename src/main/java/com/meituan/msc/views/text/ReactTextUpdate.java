/*
 * Holds, in immutable form, one layout result for a text view. The text arrives either as a
 * TextConfig or as a built Spannable; both fields are nullable. The start and end paddings are
 * stored under left and right names, and textAlign, textBreakStrategy and justificationMode are
 * passed through as plain ints.
 */
package com.meituan.msc.views.text;

import android.support.annotation.Nullable;
import android.text.Spannable;

import com.meituan.msc.mmpviews.text.TextConfig;

/** What a text node hands its view after layout: the text (built or as a config), paddings and layout modes. */
public class ReactTextUpdate {
    public final @Nullable TextConfig textConfig;
    public final @Nullable Spannable text;
    public final int jsEventCounter;
    public final boolean containsImages;
    public final float paddingLeft;
    public final float paddingTop;
    public final float paddingRight;
    public final float paddingBottom;
    public final int textAlign;
    public final int textBreakStrategy;
    public final int justificationMode;

    public ReactTextUpdate(@Nullable TextConfig textConfig, @Nullable Spannable text, int jsEventCounter, boolean containsImages,
                           float paddingStart, float paddingTop, float paddingEnd, float paddingBottom,
                           int textAlign, int textBreakStrategy, int justificationMode) {
        this.textConfig = textConfig;
        this.text = text;
        this.jsEventCounter = jsEventCounter;
        this.containsImages = containsImages;
        // The constructor's start padding is stored as paddingLeft and its end padding as
        // paddingRight; no direction is applied here.
        this.paddingLeft = paddingStart;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingEnd;
        this.paddingBottom = paddingBottom;
        this.textAlign = textAlign;
        this.textBreakStrategy = textBreakStrategy;
        this.justificationMode = justificationMode;
    }
}
