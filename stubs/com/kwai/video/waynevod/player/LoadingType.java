// Stand-in for the Kuaishou/StreamLake player SDK (no registry serves it): loading kinds reported while playing.
package com.kwai.video.waynevod.player;

public enum LoadingType {
    STATE_BUFFERSTART, STATE_BUFFEREND, STATE_FIRSTFRAME
}
