// Stand-in for the Kuaishou/StreamLake live player SDK (no registry serves it): buffering and fetch outcome events of a live player.
package com.kwai.video.ksmediaplayerkit.live.retry;

public interface BufferListener {
    void onFetchSuccess();

    void onBufferStart();

    void onBufferEnd();
}
