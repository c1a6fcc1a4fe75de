/*
 * Reports whether a metric was sent: onSent on success, or onNotSent with an int reason, marked by
 * the source-only NotSentReason annotation, and an error that may be null.
 */
package com.dianping.monitor.metric;

import android.support.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface MetricSendCallback {

    @Retention(RetentionPolicy.SOURCE)
    @interface NotSentReason {
    }

    void onSent();

    void onNotSent(@NotSentReason int reason, @Nullable Object err);

}
