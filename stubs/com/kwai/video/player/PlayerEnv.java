// Stand-in for the Kuaishou/StreamLake player SDK (no registry serves it): global player switches.
package com.kwai.video.player;

public class PlayerEnv {
    public static boolean enableForcePendingVideoReady = true;

    public static boolean isKwaiPlayerAvailable() {
        return KwaiPlayerInitializer.isInitialized();
    }
}
