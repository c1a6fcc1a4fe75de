// Stand-in for the Kuaishou/StreamLake player kit (no registry serves it): manifest cache control.
package com.kwai.video.ksmediaplayerkit.manifest;

public class ManifestManager {
    private static final ManifestManager INSTANCE = new ManifestManager();

    public static ManifestManager getInstance() {
        return INSTANCE;
    }

    public void clearCache() {
        ManifestRepository.clear();
    }
}
