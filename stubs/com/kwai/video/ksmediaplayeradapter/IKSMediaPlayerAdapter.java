// Stand-in for the StreamLake player adapter SDK (no registry serves it): play-info requester contract.
package com.kwai.video.ksmediaplayeradapter;

import com.kwai.video.ksmediaplayeradapter.model.VideoInfo;

public interface IKSMediaPlayerAdapter {
    void release();

    void requestVideoInfo(PlayInfoListener listener);

    VideoInfo getVideoInfo();

    String getReportData();
}
