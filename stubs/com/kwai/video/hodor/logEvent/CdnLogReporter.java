// Stand-in for the Kuaishou/StreamLake player SDK (no registry serves it): CDN download log reporter.
package com.kwai.video.hodor.logEvent;

import com.kwai.video.cache.AcCallBackInfo;

public interface CdnLogReporter {
    void fillStatEvent(AcCallBackInfo info, CdnStatEvent event);

    void logReport(AcCallBackInfo info, CdnStatEvent event);
}
