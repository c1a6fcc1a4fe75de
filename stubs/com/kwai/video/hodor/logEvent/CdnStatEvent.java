// Stand-in for the Kuaishou/StreamLake player SDK (no registry serves it): receiver of one download's CDN statistics.
package com.kwai.video.hodor.logEvent;

import com.kwai.video.cache.AcCallBackInfo;

public interface CdnStatEvent {
    void onCdnStatEvent(AcCallBackInfo info);
}
