package com.meituan.android.mtplayer.video.player;

/** Network status reporting of the player view. */
public class PlayerNetMonitor {
    /** Receiver of the player's network status; the system player reports none. */
    public interface NetStatusListener {
    }
}
