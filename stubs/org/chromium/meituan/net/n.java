// Stand-in for the vendor's Cronet (Chromium network stack) fork: its native library is not in this build, so no engine can be made.
package org.chromium.meituan.net;

import java.util.concurrent.Executor;

/** Network quality estimator listener (RTT, throughput, effective connection type). */
public abstract class n {
    public final Executor executor;

    public n(Executor executor) {
        this.executor = executor;
    }

    public abstract void onRttObservation(int rttMs, long whenMs, int source);

    public abstract void onEffectiveConnectionTypeChanged(int currentType, int oldType);

    public abstract void onRTTOrThroughputEstimatesComputed(int httpRttMs, int transportRttMs, int downstreamThroughputKbps, int upstreamThroughputKbps);
}
