// Stand-in for the Kuaishou/StreamLake download SDK (hodor; no registry serves it): download limits.
package com.kwai.video.hodor;

public class HodorConfig {
    public static volatile long scopeMaxBytes;
    public static volatile long firstFlushBytes;
    public static volatile long cacheBytesLimitForLru;

    public static void setScopeMaxBytes(long bytes) {
        scopeMaxBytes = bytes;
    }

    public static void setFirstFlushBytes(long bytes) {
        firstFlushBytes = bytes;
    }

    public static void setCacheBytesLimitForLru(long bytes) {
        cacheBytesLimitForLru = bytes;
    }
}
