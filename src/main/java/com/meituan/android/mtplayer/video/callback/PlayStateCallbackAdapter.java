/*
 * Both interface methods forward to no-op hooks, so a subclass overrides only the hooks it needs.
 */
package com.meituan.android.mtplayer.video.callback;

import com.meituan.android.mtplayer.video.error.PlayerError;

/**
 * State callback adapter: play states arrive with the error that caused state -1 (null otherwise), and
 * progress (position, duration, buffered percent) arrives as onProgressUpdate.
 */
public abstract class PlayStateCallbackAdapter implements IPlayerStateCallback {
    @Override
    public void onPlayStateChanged(int playState) {
        onPlayStateChanged(playState, null);
    }

    @Override
    public void onStateChanged(int position, int duration, int bufferPercent) {
        onProgressUpdate(position, duration, bufferPercent);
    }

    /**
     * MTVideoPlayerView calls this form directly with the error, so subclasses override it rather
     * than the one-argument form.
     */
    public void onPlayStateChanged(int state, PlayerError error) {
    }

    public void onProgressUpdate(int position, int duration, int bufferPercent) {
    }
}
