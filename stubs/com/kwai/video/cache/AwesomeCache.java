// Stand-in for the Kuaishou/StreamLake media cache SDK (no registry serves it): the native media cache. Its info is ready only once the native cache library is loaded.
package com.kwai.video.cache;

import com.kwai.video.player.KwaiPlayerInitializer;

public class AwesomeCache {
    public static boolean isMediaCacheInfoReady() {
        return KwaiPlayerInitializer.isInitialized();
    }
}
