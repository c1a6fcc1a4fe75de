/*
 * Static sampling state, a volatile sampleNow flag and a target thread, plus sampling methods with
 * empty Java bodies.
 */
package com.meituan.android.common.metricx.sliver;

import android.support.annotation.Keep;

@Keep
public class SliverProxy {
    public static volatile boolean sampleNow = false;
    public static Thread thread;

    public static void sample() {
    }

    public static void sampleFromOther() {
    }

    public static void sampleInternal(int millis) {
    }
}
