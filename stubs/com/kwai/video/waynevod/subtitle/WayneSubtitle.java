// Stand-in for the Kuaishou/StreamLake player SDK (no registry serves it): one subtitle track.
package com.kwai.video.waynevod.subtitle;

public class WayneSubtitle {
    public String url;
    public boolean selected;
}
