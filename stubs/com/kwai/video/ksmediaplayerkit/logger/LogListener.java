// Stand-in for the Kuaishou/StreamLake player kit (no registry serves it): receiver of the kit's reports.
package com.kwai.video.ksmediaplayerkit.logger;

public interface LogListener {
    void reportEvent(String cat, String content, boolean error);

    void reportEventDetail(String subCat, String cat, String content, boolean error);
}
