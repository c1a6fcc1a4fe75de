// Stand-in for the Kuaishou/StreamLake player SDK (no registry serves it): receiver of the SDK's reports.
package com.kwai.video.waynevod.logreport;

public interface LogReportCallback {
    void reportEvent(String cat, String content, boolean error);

    void reportEventDetail(String subCat, String cat, String content, boolean error);
}
