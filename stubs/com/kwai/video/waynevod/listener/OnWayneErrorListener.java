// Stand-in for the Kuaishou/StreamLake wayne player SDK (no registry serves it): error listener; what/extra are the player error pair.
package com.kwai.video.waynevod.listener;

public interface OnWayneErrorListener {
    void onError(RetryInfo retryInfo);

    class RetryInfo {
        public final int what;
        public final int extra;

        public RetryInfo(int what, int extra) {
            this.what = what;
            this.extra = extra;
        }
    }
}
