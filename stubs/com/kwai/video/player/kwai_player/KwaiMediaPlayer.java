// Stand-in for the Kuaishou player SDK (no registry serves it): the native kernel player.
package com.kwai.video.player.kwai_player;

public class KwaiMediaPlayer {
    /** Hears VR view changes of the player. */
    public interface VrListener {
    }
}
