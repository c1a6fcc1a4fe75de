// Stand-in for the Kuaishou/StreamLake player kit (no registry serves it): one quality of a play manifest.
package com.kwai.video.ksmediaplayerkit.manifest;

public class KSRepresentation {
    public int id;
    public String url;
    public String qualityType;
    public String qualityLabel;
    public int width;
    public int height;

    public boolean isValid() {
        return url != null && !url.isEmpty();
    }
}
