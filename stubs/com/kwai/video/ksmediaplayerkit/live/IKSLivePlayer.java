// Stand-in for the Kuaishou/StreamLake live player SDK (no registry serves it): the kit's live player.
package com.kwai.video.ksmediaplayerkit.live;

public interface IKSLivePlayer {
    /** Hears how the retries after a live stream error go. */
    interface RetryStateListener {
        void onStart();

        void onSucceed();

        void onFailed(int errorCode, int errorExtra);

        void bufferingSuccess(long bufferTimeMs);

        void bufferingFailed(long bufferTimeMs);
    }
}
