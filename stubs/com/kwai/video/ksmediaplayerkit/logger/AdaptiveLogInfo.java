// Stand-in for the Kuaishou/StreamLake player kit (no registry serves it): adaptive-quality decision log.
package com.kwai.video.ksmediaplayerkit.logger;

import java.util.List;

public class AdaptiveLogInfo {
    public String sceneName;
    public int sceneType;
    public int maxPixels;
    public int minPixels;
    public boolean hevcEnabled;
    public boolean adaptEnabled;
    public int hasHevc;
    public int useHevc;
    public int hevcPixels;
    public int heightLimit265Hw;
    public int widthLimit265Hw;
    public int heightLimit264Hw;
    public int widthLimit264Hw;
    public int maxHevcDecodeResolution;
    public int maxAvcDecodeResolution;
    public int hevcLimitResolutionSmall;
    public int minHevcRepresentation;
    public VideoInfo parsed;
    public VideoInfo disposed;

    public static class VideoInfo {
        public String videoId;
        public List<QualityInfo> hevc;
        public List<QualityInfo> avc;
    }

    public static class QualityInfo {
        public int id;
        public String qualityType;
    }
}
