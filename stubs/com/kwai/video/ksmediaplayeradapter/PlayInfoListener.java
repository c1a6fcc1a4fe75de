// Stand-in for the StreamLake player adapter SDK (no registry serves it): result of a play-info request.
package com.kwai.video.ksmediaplayeradapter;

import com.kwai.video.ksmediaplayeradapter.model.VideoInfo;

public interface PlayInfoListener {
    void onVideoInfo(VideoInfo videoInfo);

    void onError(int errorCode, String message);
}
