/*
 * Abstract layout shadow node whose subclasses each build an InlineImageSpan, so an image can be
 * placed inline with surrounding text.
 */
package com.meituan.msc.mmpviews.text;

import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.views.text.InlineImageSpan;

/**
 * Inline image layout for MSC.
 */
public abstract class MPTextInlineImageShadowNode extends MPLayoutShadowNode {
    public abstract InlineImageSpan buildInlineImageSpan();
}
