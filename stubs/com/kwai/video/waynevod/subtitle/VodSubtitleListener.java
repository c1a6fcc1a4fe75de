// Stand-in for the Kuaishou/StreamLake player SDK (no registry serves it): subtitle listener.
package com.kwai.video.waynevod.subtitle;

import java.util.List;

public interface VodSubtitleListener {
    void onSubtitleListReady(List<WayneSubtitle> subtitle);

    void onSubtitleStatusChange(int track, int status);

    void onSubtitleCues(List<WayneSubtitleDetail> detail);
}
