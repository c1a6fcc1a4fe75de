// Stand-in for the Kuaishou/StreamLake player kit (no registry serves it): prefetch of the first segments of an HLS playlist.
package com.kwai.video.ksmediaplayerkit.prefetcher;

import com.kwai.video.waynevod.prefetch.PrefetchModel;

public class HlsManifestPrefetchTask extends BasePrefetchTask {
    public final String manifestUrl;
    public final String cacheKey;
    public int maxSegCnt;

    private HlsManifestPrefetchTask(String manifestUrl, String cacheKey) {
        this.manifestUrl = manifestUrl;
        this.cacheKey = cacheKey;
    }

    @Override
    protected PrefetchModel buildModel() {
        return new PrefetchModel(manifestUrl, cacheKey, mPriority);
    }

    public static class Builder {
        private final HlsManifestPrefetchTask task;

        public Builder(String manifestUrl, String cacheKey) {
            task = new HlsManifestPrefetchTask(manifestUrl, cacheKey);
        }

        public Builder setMaxSegCnt(int maxSegCnt) {
            task.maxSegCnt = maxSegCnt;
            return this;
        }

        public Builder setPriority(int priority) {
            task.mPriority = priority;
            return this;
        }

        public HlsManifestPrefetchTask build() {
            return task;
        }
    }
}
