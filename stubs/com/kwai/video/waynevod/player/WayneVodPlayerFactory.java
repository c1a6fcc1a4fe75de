// Stand-in for the Kuaishou/StreamLake player SDK (no registry serves it): player factory. The native kernel is not available here, so every config gets the
// system-player engine (android.media.MediaPlayer), which the SDK also uses as its fallback.
package com.kwai.video.waynevod.player;

import com.kwai.video.waynevod.builder.VodPlayerConfig;

public class WayneVodPlayerFactory {
    public static IWayneVodPlayer create(VodPlayerConfig config) {
        return new SystemVodPlayer(config);
    }
}
