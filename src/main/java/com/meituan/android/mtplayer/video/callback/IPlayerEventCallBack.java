/*
 * MTVideoPlayerView calls onPlayerEvent with event 3 and null extras.
 */
package com.meituan.android.mtplayer.video.callback;

import android.os.Bundle;

/** Player events other than state changes; event 3 is the first rendered video frame. */
public interface IPlayerEventCallBack {
    void onPlayerEvent(int event, Bundle extras);
}
