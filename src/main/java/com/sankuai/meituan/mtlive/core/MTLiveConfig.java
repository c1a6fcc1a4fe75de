/*
 * Singleton that reads the player's buffer limit from the SDK config held by EngineHornSelector.
 */
package com.sankuai.meituan.mtlive.core;

import com.sankuai.meituan.mtlive.core.bean.VodPlayerConfig;

/** Player limits from the Horn SDK config (MTVodPlayer_SDK_Config). */
public class MTLiveConfig {
    private static final MTLiveConfig INSTANCE = new MTLiveConfig();

    public static MTLiveConfig getInstance() {
        return INSTANCE;
    }

    /** Buffer limit of the in-house player in KB; 0 when the config gives none. */
    public int getMaxBufferSizeKb() {
        VodPlayerConfig config = EngineHornSelector.getInstance().getSdkConfig();
        // Read fresh on each call. Negative values clamp to 0, e.g. -5 gives 0 while 2048 stays
        // 2048.
        return config == null ? 0 : Math.max(0, config.maxBufferSizeForMT);
    }
}
