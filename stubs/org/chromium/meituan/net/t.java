// Stand-in for the vendor's Cronet (Chromium network stack) fork: its native library is not in this build, so no engine can be made.
package org.chromium.meituan.net;

import java.util.concurrent.Executor;

/** The engine's finished-request record. */
public abstract class t extends RequestFinishedInfo {
    @Override
    public abstract y getResponseInfo();

    @Override
    public abstract b_2 getMetrics();

    /** The engine's request metrics. */
    public abstract static class b_2 extends RequestFinishedInfo.Metrics {
    }

    /** Listener for finished requests, called on its executor. */
    public abstract static class a_2 {
        public final Executor executor;

        public a_2(Executor executor) {
            this.executor = executor;
        }

        public abstract void onRequestFinished(t requestInfo);
    }
}
