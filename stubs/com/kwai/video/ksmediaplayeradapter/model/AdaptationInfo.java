// Stand-in for the StreamLake player adapter SDK (no registry serves it): the qualities of one codec in a play-info answer.
package com.kwai.video.ksmediaplayeradapter.model;

import java.util.List;

public class AdaptationInfo {
    public String codec;
    public long durationMs;
    public String type;
    public String version;
    public List<RepresentationInfo> representations;
}
