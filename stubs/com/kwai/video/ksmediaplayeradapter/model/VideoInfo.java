// Stand-in for the StreamLake player adapter SDK (no registry serves it): play info of one video.
package com.kwai.video.ksmediaplayeradapter.model;

import java.util.List;

public class VideoInfo {
    public String videoId;
    public MediaInfo mediaInfo;

    public boolean isValid() {
        return videoId != null && mediaInfo != null && mediaInfo.adaptations != null && !mediaInfo.adaptations.isEmpty();
    }

    public static class MediaInfo {
        public List<AdaptationInfo> adaptations;
    }
}
