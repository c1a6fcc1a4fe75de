/*
 * A player state callback that also hands out a View through getView.
 */
package com.meituan.android.mtplayer.video.callback;

import android.view.View;

public interface PlayerViewCallback extends IPlayerStateCallback {
    View getView();
}
