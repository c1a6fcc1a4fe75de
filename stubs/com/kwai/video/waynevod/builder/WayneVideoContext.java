// Stand-in for the Kuaishou/StreamLake wayne player SDK (no registry serves it): video context reported with playback.
package com.kwai.video.waynevod.builder;

public class WayneVideoContext {
    public String mVideoId;
    public long mClickTime;
    public String mPageName;
    public String mExtra;
}
