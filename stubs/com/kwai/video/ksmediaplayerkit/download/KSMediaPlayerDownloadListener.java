// Stand-in for the Kuaishou/StreamLake player kit (no registry serves it): download progress listener.
package com.kwai.video.ksmediaplayerkit.download;

public interface KSMediaPlayerDownloadListener {
    void onMediaPlayerDownloadFinish(KSMediaPlayerDownloadInfo info);

    void onMediaPlayerDownloadProgress(KSMediaPlayerDownloadInfo info);
}
