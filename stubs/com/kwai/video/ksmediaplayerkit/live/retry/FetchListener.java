// Stand-in for the Kuaishou/StreamLake live player SDK (no registry serves it): playback errors of a live player.
package com.kwai.video.ksmediaplayerkit.live.retry;

public interface FetchListener {
    void onError(int errorCode, int errorExtra);
}
