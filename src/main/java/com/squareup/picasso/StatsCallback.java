/*
 * Callback that receives one RequestMetadata record on each invocation.
 */
package com.squareup.picasso;

public interface StatsCallback {
    void onStats(RequestMetadata metadata);
}
