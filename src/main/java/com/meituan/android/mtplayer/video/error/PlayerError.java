/*
 * A mutable pair of codes. toString prints both, for example errorCode=-1, eventCode=-2303 when
 * MTVideoPlayerView has no play url.
 */
package com.meituan.android.mtplayer.video.error;

/** A playback failure: the engine's error code and the player event code it maps to. */
public class PlayerError {
    public int errorCode;
    public int eventCode;

    public PlayerError(int errorCode, int eventCode) {
        this.errorCode = errorCode;
        this.eventCode = eventCode;
    }

    @Override
    public String toString() {
        return "PlayerError{errorCode=" + errorCode + ", eventCode=" + eventCode + "}";
    }
}
