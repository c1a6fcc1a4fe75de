// Stand-in for the Kuaishou/StreamLake player kit (no registry serves it): buffering limits.
package com.kwai.video.ksmediaplayerkit.config;

public class PlayBufferConfig {
    public int maxBufferTimeBspMs;
    public int maxBufferDurationMs;
    public int playBlockBufferMs;
    public int maxBlockBufferCostMs;

    @Override
    public String toString() {
        return "PlayBufferConfig{maxBufferTimeBspMs=" + maxBufferTimeBspMs + ", maxBufferDurationMs=" + maxBufferDurationMs
                + ", playBlockBufferMs=" + playBlockBufferMs + ", maxBlockBufferCostMs=" + maxBlockBufferCostMs + "}";
    }
}
