// Stand-in for the Kuaishou/StreamLake live player SDK (no registry serves it): a live player.
package com.kwai.video.waynelive.player;

import com.kwai.video.player.IKwaiMediaPlayer;

public interface LivePlayer {
    /** The kernel player, or null before one is created. */
    IKwaiMediaPlayer getMediaPlayer();
}
