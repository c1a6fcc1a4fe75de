// Stand-in for the Kuaishou/StreamLake wayne player SDK (no registry serves it): player listener.
package com.kwai.video.waynevod.listener;

import com.kwai.video.waynevod.player.PlayerState;

public interface OnPlayerStateChangedListener {
    void onStateChanged(PlayerState playerState);
}
