/*
 * Abstract base type whose only member is the static ChangeQuickRedirect patch hook.
 */
package com.meituan.metrics;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class AbstractMetricsModule {

    public static ChangeQuickRedirect changeQuickRedirect;

}
