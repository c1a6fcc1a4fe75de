/*
 * Implements the color-interval listener interface with no methods of its own, only the
 * patch-dispatch hook field.
 */
package com.meituan.metrics.traffic.report;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.retrofit2.ext.ColorInterval;

public class ColorIntervalListenerImpl implements ColorInterval.ColorIntervalListener {
    public static ChangeQuickRedirect changeQuickRedirect;
}
