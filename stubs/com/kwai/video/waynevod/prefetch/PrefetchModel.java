// Stand-in for the Kuaishou/StreamLake player SDK (no registry serves it): one prefetch job for the download engine.
package com.kwai.video.waynevod.prefetch;

import com.kwai.video.cache.AwesomeCacheCallback;

public class PrefetchModel {
    public final String source;
    public final String key;
    public final int priority;
    public String pageName;
    public AwesomeCacheCallback listener;

    public PrefetchModel(String source, String key, int priority) {
        this.source = source;
        this.key = key;
        this.priority = priority;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setListener(AwesomeCacheCallback listener) {
        this.listener = listener;
    }
}
