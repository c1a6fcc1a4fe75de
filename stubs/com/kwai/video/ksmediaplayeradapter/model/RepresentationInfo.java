// Stand-in for the StreamLake player adapter SDK (no registry serves it): one quality in a play-info answer.
package com.kwai.video.ksmediaplayeradapter.model;

import java.util.List;

public class RepresentationInfo {
    public int id;
    public String qualityType;
    public String qualityLabel;
    public String mainUrl;
    public List<String> backupUrls;
    public int maxBitrate;
    public int avgBitrate;
    public int width;
    public int height;
    public float frameRate;
    public String dynamicType;
}
