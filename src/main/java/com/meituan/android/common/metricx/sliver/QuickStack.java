/*
 * Empty type returned by QuickTrace's native capture calls and passed back to it for resolving.
 */
package com.meituan.android.common.metricx.sliver;

public class QuickStack {
}
