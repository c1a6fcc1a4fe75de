// Stand-in for the Kuaishou/StreamLake wayne player SDK (no registry serves it): builder options; each setting is kept by name for the engine.
package com.kwai.video.waynevod.builder;

import java.util.List;
import java.util.Map;

public class VodPlayerOptions extends VodPlayerConfig {
    public final String playerName;

    public VodPlayerOptions(String playerName) {
        this.playerName = playerName;
    }

    public void setHwDecodeType(int type) { options.put("hwDecodeType", type); }
    public void setSkipWaitSurface(boolean skip) { options.put("skipWaitSurface", skip); }
    public void setStartPlayType(int type) { options.put("startPlayType", type); }
    public void setDecoderType(int type) { options.put("decoderType", type); }
    public void setPlayFromHistory(boolean value) { options.put("playFromHistory", value); }
    public void setUseMediaCodecDummySurface(boolean value) { options.put("useMediaCodecDummySurface", value); }
    public void setEnablePreDecoder(boolean value) { options.put("enablePreDecoder", value); }
    public void setDisableLocalCache(boolean value) { options.put("disableLocalCache", value); }
    public void setWaitForCacheReadyTime(int ms) { options.put("waitForCacheReadyTime", ms); }
    public void setVodCategoryOptions(List<Map<String, Object>> value) { options.put("vodCategoryOptions", value); }
    public void setVodCategoryBidOptions(List<Map<String, Object>> value) { options.put("vodCategoryBidOptions", value); }
    public void setVideoBlockThreshold(int ms) { options.put("videoBlockThreshold", ms); }
    public void setEnableFirstFrameForceRender(boolean value) { options.put("enableFirstFrameForceRender", value); }
    public void setEnableFirstFrameForceRenderNotify(boolean value) { options.put("enableFirstFrameForceRenderNotify", value); }
    public void setEnableAdjustRateVoice(boolean value) { options.put("enableAdjustRateVoice", value); }
    public void setExtraHeaders(Map<String, String> headers) { options.put("extraHeaders", headers); }
    public void setPreCreateDecoderConfig(String key, String value) { options.put("preCreateDecoder." + key, value); }
    public void setForceSystemPlayer(boolean value) { setUseSystemPlayer(value); }
    public void setCicaiBufferOptimize(boolean value) { options.put("cicaiBufferOptimize", value); }
    public void setEnableFastSeek(boolean value) { options.put("enableFastSeek", value); }
    public void setVodTintTags(String tags) { options.put("vodTintTags", tags); }
    public void setStartPlayPosition(long position) { setStartPosition(position); }
    public void setBufferStrategy(int strategy) { options.put("bufferStrategy", strategy); }
    public void setMaxBufferTimeBspMs(int ms) { options.put("maxBufferTimeBspMs", ms); }
    public void setMaxBufferDurationMs(int ms) { options.put("maxBufferDurationMs", ms); }
    public void setBlockBufferConfig(VodBlockBufferConfig config) { options.put("blockBufferConfig", config); }
    public void setAemonPlayBuffer(Map<String, Map<String, Object>> config) { options.put("aemonPlayBuffer", config); }
}
