/*
 * Holds the metrics record the native network engine fills in for one request; the outer class has
 * a private constructor and only scopes LoadAction. LoadAction is a plain mutable holder with
 * public fields and no checks, so every reader must handle the zero and null values of steps that
 * did not occur.
 */
package com.meituan.cronet.nativec;

import java.util.List;
import java.util.Map;

/** A request made by the native (C++) Cronet path; its LoadAction carries the metrics the engine reports for it. */
public final class CronetNativeRequest {
    private CronetNativeRequest() {
    }

    /** Per-request metrics from the native engine; times are epoch milliseconds, 0 when the step did not happen. */
    public static class LoadAction {
        public long requestStart;
        /**
         * A skipped step leaves its times at 0, so a phase length such as dnsEnd minus dnsStart
         * means something only when both ends are non-zero.
         */
        public long dnsStart;
        public long dnsEnd;
        public long connectStart;
        public long connectEnd;
        public long sslStart;
        public long sslEnd;
        public long sendingStart;
        public long sendingEnd;
        public long responseStart;
        public long requestEnd;
        public long ttfbMs;
        public long sentBytes;
        public long receivedBytes;
        public boolean socketReused;
        public boolean zeroRtt;
        public int requestStep;
        public int dnsLookupType;
        public int connectionTryNum;
        public int connectionFailedNum;
        public int successConnectionIndex;
        public int tlsVersion;
        public int quicEarlyDataReason;
        public int alternateProtocolUsage;
        public int finishedReason;
        public int internalErrorCode;
        public String remoteIp;
        public String retryInfo;
        public List<String> dnsIpList;
        public Map<String, String> extraInfo;
    }
}
