// Stand-in for the Kuaishou/StreamLake live player SDK (no registry serves it): the retry part of the remote live config.
package com.kwai.video.waynelive.config.base;

public class LiveRetryConfig {
    public int emptyReadSizeDuration;
    public int stalledDurationInOneMinute;
    public boolean autoSwitchCDNEnabled;
}
