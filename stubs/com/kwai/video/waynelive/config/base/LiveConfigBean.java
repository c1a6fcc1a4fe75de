// Stand-in for the Kuaishou/StreamLake live player SDK (no registry serves it): the typed remote live config, filled by gson from the "config" string.
package com.kwai.video.waynelive.config.base;

import com.kwai.video.waynelive.config.hwcodec.HwCodecConfig;

public class LiveConfigBean {
    public int cacheReadTimeOutMs;
    public int cacheConnectTimeOutMs;
    public LiveRetryConfig liveRetryConfig = new LiveRetryConfig();
    public int hodorTaskRetryType = 2;
    public String speedChangeConfigJson;
    public boolean adaptiveEnableCache;
    public float bufferTimeMaxSec = 5.0F;
    public int cacheUpstreamType;
    public HwCodecConfig liveHWCodecConfig = new HwCodecConfig();
    public int renderOverlayFormat = 1;
    public int enableOverlay;
    public String hevcDecoder = "libks265dec";
    public boolean enableAlignedPts = true;
    public boolean enableStartPlayBlock;
    public int startPlayBlockThresh = 500;
    public int startPlayBlockMaxMs = 1000;

    public boolean isOverlayEnabled() {
        return enableOverlay > 0;
    }
}
