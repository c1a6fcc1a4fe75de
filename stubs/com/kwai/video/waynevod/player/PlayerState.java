// Stand-in for the Kuaishou/StreamLake player SDK (no registry serves it): player states; callers use the ordinals (6 completion, 8 released).
package com.kwai.video.waynevod.player;

public enum PlayerState {
    Idle, Initialized, Preparing, Prepared, Started, Paused, Completion, Stopped, Released, Error
}
