// Stand-in for the Kuaishou/StreamLake live player SDK (no registry serves it): retry and CDN settings for a live stream.
package com.kwai.video.waynelive.config.stream;

public class LiveStreamInfo {
    public int emptyReadSizeDuration;
    public int stalledDurationInOneMinute;
    public boolean autoSwitchCDNEnabled;
}
