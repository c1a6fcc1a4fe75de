// Stand-in for the Kuaishou/StreamLake player kit (no registry serves it): video context reported with playback.
package com.kwai.video.ksmediaplayerkit;

public class KSMediaPlayerVideoContext {
    public String mVideoId;
    public long mClickTime;
    public String mPageName;
    public String mExtra;
    public long mClickToFirstFrame;
}
