// Stand-in for the Kuaishou/StreamLake wayne player SDK (no registry serves it): block buffer setting.
package com.kwai.video.waynevod.builder;

public class VodBlockBufferConfig {
    public final boolean enable;
    public final int playBlockBufferMs;
    public final int maxBlockBufferCostMs;

    public VodBlockBufferConfig(boolean enable, int playBlockBufferMs, int maxBlockBufferCostMs) {
        this.enable = enable;
        this.playBlockBufferMs = playBlockBufferMs;
        this.maxBlockBufferCostMs = maxBlockBufferCostMs;
    }
}
