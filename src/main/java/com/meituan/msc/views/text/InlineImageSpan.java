package com.meituan.msc.views.text;

import android.text.style.ReplacementSpan;

/** A span that draws an image inside text; the image node supplies the drawing. */
public abstract class InlineImageSpan extends ReplacementSpan {
}
