// Stand-in for the Kuaishou/StreamLake player kit (no registry serves it): prefetch of a plain url.
package com.kwai.video.ksmediaplayerkit.prefetcher;

import com.kwai.video.waynevod.prefetch.PrefetchModel;

public class PrefetchTask extends BasePrefetchTask {
    public final String url;
    public final String cacheKey;

    public PrefetchTask(String url, String cacheKey, int priority) {
        this.url = url;
        this.cacheKey = cacheKey;
        this.mPriority = priority;
    }

    @Override
    protected PrefetchModel buildModel() {
        return new PrefetchModel(url, cacheKey, mPriority);
    }
}
