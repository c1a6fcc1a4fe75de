// Stand-in for the Kuaishou/StreamLake player SDK (no registry serves it): the native player kernel and its listeners.
package com.kwai.video.player;

public interface IKwaiPlayer {
    interface OnPreparedListener {
        void onPrepared(IKwaiPlayer player);
    }

    interface OnSyncFatalEventListener {
        void onSyncFatalEvent(IKwaiPlayer player, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IKwaiPlayer player, int what, int extra);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IKwaiPlayer player, int width, int height, int sarNum, int sarDen);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IKwaiPlayer player, int percent);
    }

    interface OnCompletionListener {
        void onCompletion(IKwaiPlayer player);
    }
}
