// Stand-in for the Kuaishou/StreamLake player SDK (no registry serves it): prefetch of a manifest's video.
package com.kwai.video.waynevod.prefetch;

public class VodPrefetchModel extends PrefetchModel {
    public VodPrefetchModel(String manifest, String videoId, int priority) {
        super(manifest, videoId, priority);
    }
}
