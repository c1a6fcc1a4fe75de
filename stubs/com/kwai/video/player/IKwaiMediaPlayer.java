// Stand-in for the Kuaishou/StreamLake live player SDK (no registry serves it): the kernel media player behind a live player.
package com.kwai.video.player;

import com.kwai.player.debuginfo.model.PlayerDebugInfo;

public interface IKwaiMediaPlayer {
    PlayerDebugInfo getDebugInfo();
}
