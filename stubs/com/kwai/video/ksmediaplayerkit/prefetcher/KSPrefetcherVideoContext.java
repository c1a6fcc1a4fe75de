// Stand-in for the Kuaishou/StreamLake player kit (no registry serves it): page the prefetches belong to.
package com.kwai.video.ksmediaplayerkit.prefetcher;

public class KSPrefetcherVideoContext {
    public String pageName;
}
