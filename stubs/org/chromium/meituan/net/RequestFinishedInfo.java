// Stand-in for the vendor's Cronet (Chromium network stack) fork: its native library is not in this build, so no engine can be made.
package org.chromium.meituan.net;

import java.io.IOException;
import java.util.Date;
import java.util.List;

/** What the engine reports when a request finishes: timings, response info, error, network quality. */
public abstract class RequestFinishedInfo {
    public abstract String getUrl();

    public abstract UrlResponseInfo getResponseInfo();

    public abstract Metrics getMetrics();

    public abstract int getFinishedReason();

    public abstract IOException getException();

    public abstract int getNetStatus();

    public abstract int getHttpRttMs();

    public abstract int getTransportRttMs();

    public abstract int getDownstreamThroughputKbps();

    /** Timings and connection facts of one request. */
    public abstract static class Metrics {
        public abstract Date getRequestStart();

        public abstract Date getDnsStart();

        public abstract Date getDnsEnd();

        public abstract Date getConnectStart();

        public abstract Date getConnectEnd();

        public abstract Date getSslStart();

        public abstract Date getSslEnd();

        public abstract Date getSendingStart();

        public abstract Date getSendingEnd();

        public abstract Date getResponseStart();

        public abstract Date getRequestEnd();

        public abstract boolean getSocketReused();

        public abstract Long getTtfbMs();

        public abstract Long getSentByteCount();

        public abstract Long getReceivedByteCount();

        /** Retry record as JSON, null when the request was not retried. */
        public abstract String getRetryInfo();

        public abstract int getRequestStep();

        public abstract String getRemoteIp();

        public abstract int getDnsLookupType();

        public abstract List<String> getDnsIpList();

        public abstract int getConnectionTryNum();

        public abstract int getConnectionFailedNum();

        public abstract int getSuccessConnectionIndex();

        public abstract int getTlsVersion();

        public abstract boolean getZeroRtt();

        public abstract int getQuicEarlyDataReason();

        public abstract int getAlternateProtocolUsage();
    }
}
