// Stand-in for the Kuaishou/StreamLake live player SDK (no registry serves it): live player states.
package com.kwai.video.waynelive.player.model;

public enum PlayerState {
    IDLE, PREPARING, PREPARED, PLAYING, PAUSED, STOPPED, ERROR, RELEASED
}
