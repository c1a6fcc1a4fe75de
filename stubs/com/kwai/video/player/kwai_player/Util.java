// Stand-in for the Kuaishou/StreamLake player SDK (no registry serves it): kernel error helpers.
package com.kwai.video.player.kwai_player;

public class Util {
    /** HTTP 403 from the media server: the kernel reports it as what -10000 with extra -2403 / -403. */
    public static boolean isHttpForbiddenErrorInMediaPlayer(int what, int extra) {
        return extra == -2403 || extra == -403 || what == -22403;
    }
}
