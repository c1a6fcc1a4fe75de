// Stand-in for the Kuaishou/StreamLake player SDK (no registry serves it): fetcher of the VOD decision strategy. The strategy is
// the "ksvodplayer" module of the stored SDK config map; a fetch loads it into the SDK's remote configs.
package com.kwai.video.wayne.extend.decision;

import android.text.TextUtils;

import com.kwai.video.waynelive.config.base.ConfigManager;
import com.kwai.video.waynevod.config.remote.WayneConfigManager;

public class StrategyFetcher {
    private static final StrategyFetcher INSTANCE = new StrategyFetcher();
    private volatile boolean fetched;

    public static StrategyFetcher getInstance() {
        return INSTANCE;
    }

    /** Loads the strategy; without force, only the first call loads it. */
    public void fetch(boolean force) {
        if (fetched && !force) {
            return;
        }
        String strategy = ConfigManager.getInstance().getConfigStore().getConfig("ksvodplayer");
        if (!TextUtils.isEmpty(strategy)) {
            WayneConfigManager.getInstance().getConfigProvider().putConfig("ksvodplayer", strategy);
            fetched = true;
        }
    }
}
