/*
 * MTVideoPlayerView calls onSeekComplete from the MediaPlayer seek-complete listener, once for
 * every seek.
 */
package com.meituan.android.mtplayer.video.callback;

/** Called when a seek has finished. */
public interface SeekCompleteCallback {
    void onSeekComplete();
}
