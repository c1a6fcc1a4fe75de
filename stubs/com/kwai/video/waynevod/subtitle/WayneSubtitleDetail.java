// Stand-in for the Kuaishou/StreamLake player SDK (no registry serves it): one subtitle cue.
package com.kwai.video.waynevod.subtitle;

public class WayneSubtitleDetail {
    public String text;
    public int startTime;
}
