/*
 * sample is called on a scheduler thread and the resume and pause calls come from activity
 * callbacks, so implementations are used from both threads.
 */
package com.meituan.metrics.sampler;

import android.app.Activity;

/** A sampler run by MetricsSampler: sampled at each tick, and told when a page is resumed and paused. */
public interface LoadAction {
    void sample();

    void onActivityPause(Activity activity);

    void onActivityResume(Activity activity);

    double getCpuRate();
}
