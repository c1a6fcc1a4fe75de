/*
 * Playback uses only TYPE_ANDROID; a request for TYPE_XPLAYER falls back to it.
 */
package com.meituan.android.mtplayer.video;

/** Decoder kind of the old video player: the system MediaPlayer or the in-house xplayer. */
public enum PlayerType {
    TYPE_ANDROID, TYPE_XPLAYER
}
