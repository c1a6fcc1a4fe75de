// Stand-in for the Kuaishou/StreamLake player SDK (no registry serves it): native kernel loader. It tries to load the kernel library and reports whether it loaded.
package com.kwai.video.player;

public class KwaiPlayerInitializer {
    private static volatile boolean initialized;

    public static synchronized boolean init() {
        if (!initialized) {
            try {
                System.loadLibrary("AemonPlayer");
                initialized = true;
            } catch (Throwable t) {
                initialized = false;
            }
        }
        return initialized;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
