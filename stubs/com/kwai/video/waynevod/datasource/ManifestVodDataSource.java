// Stand-in for the Kuaishou/StreamLake wayne player SDK (no registry serves it): a manifest source.
package com.kwai.video.waynevod.datasource;

import com.kwai.video.waynevod.datasource.manifest.VodManifest;

public class ManifestVodDataSource extends VodDataSource {
    protected final String manifest;

    public ManifestVodDataSource(String manifest) {
        this.manifest = manifest;
        VodManifest parsed = VodManifest.from(manifest);
        if (parsed != null && parsed.mVideoId != null) {
            videoId = parsed.mVideoId;
        }
    }

    public String getManifest() {
        return manifest;
    }

    @Override
    public String getUrl() {
        return manifest;
    }
}
